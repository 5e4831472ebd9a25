/*
 * Shows a member list from the top-team endpoint, paged by the id of the last loaded member, which
 * is kept as a string. initData loads the first page with no lastId and stores the last member's
 * id in pageIndex. Each load-more sends that string as lastId and appends the page it gets back.
 * Pull-to-refresh empties the adapter and reloads the first page after a one-second delay.
 * Confirming a search or pressing delete only changes the search label and the delete button's
 * visibility. Tapping a row shows that member's user code in a toast.
 */
package com.hjq.demo.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.demo.http.api.TopTeamListApi;
import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.widget.StatusLayout;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wandou.plan.R;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import app.action.StatusAction;
import app.annotation.SingleClick;
import app.common.BaseFragment;
import base.BaseAdapter;
import base.BaseDialog;
import support.kit.app.activity.BaseActivity;
import app.ui.adapter.TopTeamListAdapter;
import app.core.main.ui.dialog.InputDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *  描述: 团队列表-上级
 */
public final class TopTeamFragment extends BaseFragment<BaseActivity>
        implements StatusAction
        , OnRefreshLoadMoreListener,BaseAdapter.OnItemClickListener {

    public String keyword = "";

    /**
     * The cursor is stored as text: the last loaded member's id with "" appended, so id 57 becomes
     * "57". It starts as "0".
     */
    public String pageIndex = "0";

    private StatusLayout statusLayout;

    private TextView searchView;

    private TextView delView;

    private TextView indirect1View;

    private LinearLayout searchBgLayout;
    private TextView indirect2View;
    private TextView indirectsView;

    private TextView indirects2View;

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    /**
     * The same adapter takes a first page through setData and each later page through addData.
     */
    private TopTeamListAdapter adapter;

    public static TopTeamFragment newInstance() {
        return new TopTeamFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.topteam_fragment;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        searchView =  findViewById(R.id.tv_search);
        delView =  findViewById(R.id.tv_del);
        indirect1View =  findViewById(R.id.tv_team_indirec1);
        searchBgLayout =  findViewById(R.id.ll_search_bg);
        indirect2View =  findViewById(R.id.tv_team_indirec2);
        indirectsView =  findViewById(R.id.tv_team_indirecs);
        indirects2View =  findViewById(R.id.tv_team_indirecs2);

        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);

        adapter = new TopTeamListAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);

        // In this class, load-more is set only by refreshTeamList and by onEnd, from the adapter's
        // hasMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        setOnClickListener(R.id.tv_search,R.id.tv_del);
    }

    @Override
    public void initData() {
        // The first page is requested with no lastId.
        EasyHttp.with(this)
                .api(new TopTeamListApi()
                )
                .request(new HttpCallback<HttpData<TopTeamListApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<TopTeamListApi.Data> result) {
                        // An empty first page shows the empty state and leaves pageIndex
                        // unchanged. Otherwise the last id becomes the cursor and the page fills
                        // the adapter.
                        if (result.getData().getList().size() == 0) {
                            showEmpty();
                        } else {
                            pageIndex = result.getData().getList().get(result.getData().getList().size() -1).getId() + "";
                            adapter.setData(result.getData().getList());
                        }
                    }
                });
    }

    /**
     * 显示用户信息中的团队数据
     */
    private void setUserInfoText(HttpData<UserInfoApi.Bean> data) {
        indirect1View.setText(data.getData().getIndirec1Active() +"");
        indirect2View.setText(data.getData().getIndirec2Active() + "");
        indirectsView.setText(data.getData().getIndirecsActive() + "");
        indirects2View.setText(data.getData().getIndirecs() +"");
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        int viewId = view.getId();
        // The search label opens a phone input dialog, and the delete button clears the label.
        if (viewId == R.id.tv_search) {

            new InputDialog.Builder(getContext())
                    .setTitle("请输入手机号搜索")
                    .setHint("团队搜索")
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new InputDialog.OnListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            toast("取消了");
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog, String content) {
                            // No list request is made on confirm; only the search label and the
                            // delete button change.
                            toast("团队搜索：" + content);

                            searchView.setText(content);
                            delView.setVisibility(View.VISIBLE);
                        }
                    })
                    .show();
        } else if (viewId == R.id.tv_del){
            // Empties the label and hides the delete button; the list keeps its rows.
            searchView.setText("");
            delView.setVisibility(View.INVISIBLE);
        }
    }

    //刷新团队列表
    private void refreshTeamList(){
        // Refresh clears all rows before reloading the list without a cursor; the next pages
        // follow the refreshed first page.
        adapter.clearData();
        // The adapter is emptied and reset before the first page is requested again.
        adapter.resetPage();
        refreshLayout.setEnableLoadMore(true);
        EasyHttp.with(this)
                .api(new TopTeamListApi()
                )
                .request(new HttpCallback<HttpData<TopTeamListApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<TopTeamListApi.Data> result) {
                        adapter.setData(result.getData().getList());
                        // The cursor moves only when the page has a last member; an empty result
                        // keeps the previous pageIndex.
                        if (result.getData().getList().size() > 0) {
                            pageIndex = result.getData().getList().get(result.getData().getList().size() -1).getId() + "";
                        }
                    }
                });
        // finishRefresh runs when the request is sent, so the header closes before the response
        // arrives.
        refreshLayout.finishRefresh();
    }

    /**
     * Holds the last non-empty page that requestTeamList received.
     */
    public List<TopTeamListApi.Member> teamList = new ArrayList<>();

    /**
     * Asks for the page after pageIndex, sending only lastId. An empty page turns load-more off in
     * the adapter; otherwise the page is appended and becomes the new cursor. The list returned is
     * whatever teamList held before this response.
     */
    private List<TopTeamListApi.Member> requestTeamList(){
        EasyHttp.with(this)
                .api(new TopTeamListApi().setLastId(pageIndex +"")
                )
                .request(new HttpCallback<HttpData<TopTeamListApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<TopTeamListApi.Data> result) {
                        if (result.getData().getList().size() == 0) {
                            adapter.setLoadMoreEnabled(false);
                        } else {
                            teamList = result.getData().getList();
                            pageIndex = result.getData().getList().get(result.getData().getList().size() -1).getId() +"";
                            adapter.addData(teamList);
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // The loading ends and the more-data state is read once this page is in.
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(adapter.hasMore());
                    }
                });
        return teamList;
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Reads the clicked row's user code by adapter position and shows it in a toast.
        toast("复制成功：" + adapter.getItem(position).getUserCode());
    }

    /**
     * {@link OnRefreshLoadMoreListener}
     */

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Waits one second before the reset and reload; finishRefresh in refreshTeamList closes
        // the header.
        postDelayed(() -> {
            refreshTeamList();

        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Fetches the next page at once, with no delay. The footer is closed in onEnd.
        requestTeamList();
    }
}
