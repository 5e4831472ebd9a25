/*
 * Shows a task list fetched through MyTaskListApi in a RecyclerView inside a pull-to-refresh
 * layout, with a status layout for the empty state and a search bar above it. initView binds the
 * views and the adapter, and initData then loads the first list, showing the empty view when the
 * response has no items. A pull to refresh waits 1000 ms, clears the adapter and requests the
 * whole list again. Load-more fetches nothing and only decides from the item count whether more
 * loading stays possible. The search bar shows the text confirmed in an input dialog and reveals a
 * delete button that clears it.
 */
package com.hjq.demo.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.demo.http.api.MyTaskListApi;
import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.widget.StatusLayout;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.wandou.plan.R;

import app.action.StatusAction;
import app.annotation.SingleClick;
import app.common.BaseFragment;
import app.ui.adapter.MyTaskListAdapter;
import app.core.main.ui.dialog.InputDialog;
import base.BaseAdapter;
import base.BaseDialog;
import support.kit.app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener: initView hands this instance to the refresh layout for refresh and
 * load-more callbacks and to the adapter for item clicks.
 */
public final class MyTaskListFragment extends BaseFragment<BaseActivity>
        implements StatusAction, OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    public static MyTaskListFragment newInstance() {
        return new MyTaskListFragment();
    }

    public String searchKeyword = "";

    public String queryType = "0";

    /**
     * Returned by getStatusLayout; it stays null until initView binds it.
     */
    private StatusLayout statusLayout;
    private TextView searchView;
    private TextView deleteView;

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    /**
     * Created in initView with the host activity. initData and loadTasks fill it, and onLoadMore
     * reads its count.
     */
    private MyTaskListAdapter listAdapter;

    private TextView indirect1Text;

    private TextView indirect2Text;

    private TextView indirectsText;

    private TextView indirects2Text;

    @Override
    public void showLayout(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(drawableId, stringId, listener);
    }

    private List<String> buildItems() {
        List<String> items = new ArrayList<>();
        for (int i = listAdapter.getCount(); i < listAdapter.getCount() + 20; i++) {
            items.add("我是第" + i + "条目");
        }
        return items;
    }

    private void showUserInfo(HttpData<UserInfoApi.Bean> result) {
        indirect1Text.setText("" + result.getData().getIndirec1());
        indirect2Text.setText("" + result.getData().getIndirec2());
        indirectsText.setText("" + result.getData().getIndirecs());
        indirects2Text.setText("" + result.getData().getIndirecs());
    }

    private void handleSearch(String tag) {
    }

    /**
     * Clears the adapter before sending, so the list is blank while the request is in flight.
     * onSucceed is the only override here, so the list is refilled only from a successful
     * response.
     */
    private void loadTasks() {
        listAdapter.clearData();
        EasyHttp.with(this)
                .api(new MyTaskListApi())
                .request(new HttpCallback<HttpData<MyTaskListApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyTaskListApi.Data> data) {
                        listAdapter.setData(data.getData().getList());
                    }
                });
        // Runs as soon as the request is queued rather than in the callback, so the refresh header
        // closes before the response arrives.
        refreshLayout.finishRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mytask_fragment;
    }

    @Override
    public void initView() {
        // Every other method uses these views, so initView must have run before initData, clicks
        // or the refresh callbacks.
        statusLayout = findViewById(R.id.hl_status_hint);

        searchView = findViewById(R.id.tv_search);
        deleteView = findViewById(R.id.tv_del);
        indirect1Text = findViewById(R.id.tv_team_indirec1);
        searchBgLayout = findViewById(R.id.ll_search_bg);
        indirect2Text = findViewById(R.id.tv_team_indirec2);
        indirectsText = findViewById(R.id.tv_team_indirecs);
        indirects2Text = findViewById(R.id.tv_team_indirecs2);

        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);

        listAdapter = new MyTaskListAdapter(getAttachActivity());
        listAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(listAdapter);

        // 刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // Sends both search-bar views to this fragment's onClick, which tells them apart by view
        // id.
        setOnClickListener(R.id.tv_search, R.id.tv_del);
    }

    private LinearLayout searchBgLayout;

    @Override
    public void initData() {
        EasyHttp.with(this)
                .api(new MyTaskListApi())
                .request(new HttpCallback<HttpData<MyTaskListApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyTaskListApi.Data> data) {
                        // An empty list switches the status layout to its empty view and leaves
                        // the adapter untouched. A non-empty list goes straight to the adapter,
                        // and showContent is not called here.
                        if (data.getData().getList().size() == 0) {
                            showEmpty();
                        }
                        else {
                            listAdapter.setData(data.getData().getList());
                        }
                    }
                });
    }

    /**
     * {@link StatusAction}
     */

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(drawable, hint, listener);
    }

    @Override
    public void showLoading(int id) {
        StatusAction.super.showLoading(id);
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void showContent() {
        StatusAction.super.showContent();
    }

    /**
     * {@link OnRefreshLoadMoreListener}
     */

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Delays the reload by 1000 ms, after which loadTasks clears the list, sends the request
        // and ends the refresh.
        postDelayed(() -> loadTasks(), 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ends the load-more animation at once, because no page is fetched here.
        this.refreshLayout.finishLoadMore();
        // Adapter load-more is on only once the adapter holds 100 or more items: with 40 items the
        // check is false, and with 100 it is true.
        listAdapter.setLoadMoreEnabled( listAdapter.getCount() >= 100);
        // Uses this.refreshLayout because the parameter of the same name shadows the field.
        // Whether the footer stays enabled follows the adapter's hasMore.
        this.refreshLayout.setEnableLoadMore(listAdapter.hasMore());
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        int switchId = view.getId();
        // The search id opens an input dialog. Confirming shows the entered text in the search
        // view and reveals the delete button, while cancelling only shows a toast.
        if (switchId == R.id.tv_search) {
            new InputDialog.Builder(getContext())
                    .setHint("请输入手机号搜索")
                    .setTitle("团队搜索")
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new InputDialog.OnListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            toast("取消了");
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog, String content) {
                            toast("团队搜索：" + content);
                            handleSearch(content);
                            searchView.setText(content);
                             // Undoes the INVISIBLE set by the delete branch below.
                             deleteView.setVisibility(View.VISIBLE);
                        }
                    })
                    .show();
        }

        if (switchId == R.id.tv_del) {
            searchView.setText((""));
            // INVISIBLE keeps the button's space in the layout, so the search bar does not shift
            // when the button hides.
            deleteView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * {@link BaseAdapter.OnItemClickListener}
     *
     * @param recyclerView  RecyclerView对象
     * @param itemView      被点击的条目对象
     * @param position      被点击的条目位置
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
    }
}
