/*
 * Pages through PeaListDetailsApi items for the type that the host PeaListActivity reports, with a
 * header value taken from the user's wallet. initData reads the type, fills the header through
 * showTitle, hides the search bar for freeze and release, and loads the first page. pageCursor
 * holds the id of the last item received and is sent as the query. Load-more appends the page that
 * follows it, and pull-to-refresh starts over from "0". The OTC view opens TransferActivity with
 * the host's current type.
 */
package com.hjq.demo.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.http.api.PeaListDetailsApi;
import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.PeaListActivity;
import com.hjq.demo.ui.activity.TransferActivity;
import com.hjq.demo.widget.StatusLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wandou.plan.R;

import app.action.StatusAction;
import app.common.BaseFragment;
import app.ui.adapter.PeaListAdapter;
import base.BaseAdapter;
import support.kit.app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class PeaListFragment extends BaseFragment<BaseActivity>
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    public static PeaListFragment newInstance() {
        return new PeaListFragment();
    }

    /**
     * Static, so every instance of this fragment shares one value, and whichever initData or
     * refresh runs last sets it for all of them.
     */
    private static String peaType = "";

    private StatusLayout statusLayout;
    private TextView searchView;

    /**
     * Id of the last item of the most recent page, sent as a string. It starts at 0, so the first
     * query is "0". If a page ends with id 31, the next load-more asks from "31".
     */
    public int pageCursor;

    private TextView otcView;

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    /**
     * Replaced by each successful load-more with that page alone.
     */
    public List<PeaListDetailsApi.Pea> peaList = new ArrayList<>();
    private String label;

    private PeaListAdapter listAdapter;

    @Override
    public void showLayout(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(drawableId, stringId, listener);
    }

    private LinearLayout searchBgLayout;

    public String type;

    /**
     * label picks the wallet field: exactly "pea" shows getPea, and any other value shows
     * getPeaTrade. label must be non-null because equals is called on it.
     */
    public void showTitle(String label) {
        EasyHttp.with(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> result) {
                        if (label.equals("pea")) {
                            searchView.setText(result.getData().getWallet().getPea());
                        } else {
                            searchView.setText(result.getData().getWallet().getPeaTrade());
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.pealist_fragment;
    }

    @Override
    public void initData() {
        // The cast requires the host to be a PeaListActivity. The result also overwrites the
        // shared static peaType.
        peaType = ((PeaListActivity) getAttachActivity()).getPeaType();
        showTitle(peaType);
        // Only freeze and release hide the search bar; every other type shows it.
        if (peaType.equals("freeze") || peaType.equals("release")) {
            searchBgLayout.setVisibility(View.GONE);
        } else {
            searchBgLayout.setVisibility(View.VISIBLE);
        }
        // Sends pageCursor as it stands, which is 0 on a fresh instance.
        EasyHttp.with(this)
                .api(new PeaListDetailsApi().setQuery(pageCursor + "", peaType))
                .request(new HttpCallback<HttpData<PeaListDetailsApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<PeaListDetailsApi.Data> data) {
                        if (data.getData().getList().size() == 0) {
                            showEmpty();
                        } else {
                            // Stores the last item's id so that load-more continues after it. An
                            // empty page leaves the cursor unchanged and shows the empty view
                            // instead.
                            pageCursor = data.getData().getList().get(data.getData().getList().size() - 1).getId();
                            listAdapter.setData(data.getData().getList());
                        }
                    }
                });
    }

    @Override
    public void initView() {
        searchView = findViewById(R.id.tv_search);

        otcView = findViewById(R.id.tv_otc);

        statusLayout = findViewById(R.id.hl_browser_hint);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        recyclerView = findViewById(R.id.rv_status_list);

        searchBgLayout = findViewById(R.id.ll_search_bg);
        listAdapter = new PeaListAdapter(getAttachActivity());
        listAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(listAdapter);

        // 刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more starts enabled. The onEnd callback in loadMorePeas later sets it from hasMore.
        refreshLayout.setEnableLoadMore(true);

        // Only otcView is registered, which is why onClick checks just that view.
        setOnClickListener(otcView);
    }

    /**
     * Returns peaList as it is when the request is sent, and onSucceed replaces it later. A caller
     * therefore gets the previous page, or an empty list on the first call.
     */
    private List<PeaListDetailsApi.Pea> loadMorePeas() {
        EasyHttp.with(this)
                .api(new PeaListDetailsApi().setQuery(pageCursor + "", peaType))
                .request(new HttpCallback<HttpData<PeaListDetailsApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<PeaListDetailsApi.Data> data) {
                        if (data.getData().getList().size() == 0) {
                            // An empty page turns adapter load-more off and keeps the cursor where
                            // it was.
                            listAdapter.setLoadMoreEnabled(false);
                        } else {
                            // Keeps the page in peaList and moves the cursor to its last id before
                            // appending, so the next load-more asks from after this page.
                            peaList = data.getData().getList();
                            pageCursor = data.getData().getList().get(data.getData().getList().size() - 1).getId();
                            listAdapter.addData(peaList);
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // The loading ends and hasMore is read once this page is in.
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(listAdapter.hasMore());
                    }
                });
        return peaList;
    }

    private void loadLatestPeas() {
        // Clears the adapter and rereads the host type before asking from "0", so a refresh starts
        // over and picks up a changed type.
        listAdapter.clearData();
        peaType = ((PeaListActivity) getAttachActivity()).getPeaType();
        EasyHttp.with(this)
                .api(new PeaListDetailsApi().setQuery("0", peaType))
                .request(new HttpCallback<HttpData<PeaListDetailsApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<PeaListDetailsApi.Data> data) {
                        // setData runs even for an empty page. The cursor moves only when there is
                        // a last item to read; otherwise it keeps its old value.
                        listAdapter.setData(data.getData().getList());
                        if (data.getData().getList().size() > 0) {
                            pageCursor = data.getData().getList().get(data.getData().getList().size() - 1).getId();
                        }
                    }
                });
        // Runs as soon as the request is sent rather than in the callback, so the refresh header
        // closes before the data arrives.
        refreshLayout.finishRefresh();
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

    /**
     * {@link OnRefreshLoadMoreListener}
     */

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Waits 1000 ms, then restarts from the first page through loadLatestPeas.
        postDelayed(() -> loadLatestPeas(), 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The request is asynchronous; its callback ends the loading once the page is in.
        loadMorePeas();
    }

    @Override
    public void showContent() {
        StatusAction.super.showContent();
    }

    /**
     * {@link View.OnClickListener}
     */
    @Override
    public void onClick(View view) {
        if (view == otcView) {
            // Passes the host's current type, not the static peaType, together with "mPea".
            TransferActivity.start(getContext(), ((PeaListActivity) getAttachActivity()).getPeaType(), "mPea");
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
