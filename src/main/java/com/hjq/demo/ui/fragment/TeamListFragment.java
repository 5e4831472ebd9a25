/*
 * Shows a team member list that pages by the id of the last member loaded, with a phone search,
 * and fills four counters from a user info request. Each successful page stores its last member's
 * id in pageIndex, and the next load-more sends that id as lastId together with keyword.
 * Pull-to-refresh and the delete button both empty keyword and the adapter, then reload the first
 * page. A confirmed search does the same, but requests by phone instead. Tapping a row copies that
 * member's user code to the system clipboard.
 */
package com.hjq.demo.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.demo.http.api.TeamListApi;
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
import app.ui.adapter.TeamListAdapter;
import app.core.main.ui.dialog.InputDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *  描述: 团队列表-直推
 */
public final class TeamListFragment extends BaseFragment<BaseActivity>
        implements StatusAction
        , OnRefreshLoadMoreListener,BaseAdapter.OnItemClickListener {

    /**
     * The phone of the current search, sent with each next page; "" for the whole team.
     */
    public String keyword = "";

    /**
     * Cursor for the next page: the id of the last member in the newest loaded page, starting at
     * 0. For example, if a page ends with a member whose id is 57, the next load-more request
     * sends lastId "57".
     */
    private int pageIndex = 0;

    private StatusLayout statusLayout;

    private TextView searchView;

    private TextView delView;

    /**
     * One of four counters written by setUserInfoText from the user info response.
     */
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
    private TeamListAdapter adapter;

    public static TeamListFragment newInstance() {
        return new TeamListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.teamlist_fragment;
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

        adapter = new TeamListAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more is on from the start, so scrolling to the end of the first page can already
        // call onLoadMore.
        refreshLayout.setEnableLoadMore(true);
        // Both the search label and the delete button are sent to onClick.
        setOnClickListener(R.id.tv_search,R.id.tv_del);
    }

    @Override
    public void initData() {
        // The first page is requested with the current pageIndex as lastId, which is "0" on a
        // fresh fragment.
        EasyHttp.with(this)
                .api(new TeamListApi().setLastId(pageIndex +"")
                )
                .request(new HttpCallback<HttpData<TeamListApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamListApi.Data> result) {
                        // Only the non-empty branch moves the cursor; an empty first page shows
                        // the empty state and leaves pageIndex unchanged.
                        if (result.getData().getList().size() == 0) {
                            showEmpty();
                        } else {
                            pageIndex = result.getData().getList().get(result.getData().getList().size() -1).getId();
                            adapter.setData(result.getData().getList());
                        }
                    }
                });

        // This is a separate request for the counters. It touches only the counter views, so it
        // does not matter whether it finishes before or after the list request.
        EasyHttp.with(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                        setUserInfoText(data);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {

                        }, 1000);
                    }
                });
    }

    /**
     * 显示用户信息中的团队数据
     */
    private void setUserInfoText(HttpData<UserInfoApi.Bean> data) {
        // Each count becomes text by appending "", so a count of 12 shows as "12".
        indirect1View.setText(data.getData().getIndirec1Active() +"");
        indirect2View.setText(data.getData().getIndirec2Active() + "");
        indirectsView.setText(data.getData().getIndirecsActive() + "");
        indirects2View.setText(data.getData().getIndirecs() +"");
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        int viewId = view.getId();
        // The search label opens a phone input dialog, and the delete button clears the search.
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
                            toast("团队搜索：" + content);
                            // searchTeam only schedules the load 200 ms later, so the label and
                            // delete button are updated before the search request is sent.
                            searchTeam(content);
                            searchView.setText(content);
                            delView.setVisibility(View.VISIBLE);
                        }
                    })
                    .show();
        } else if (viewId == R.id.tv_del){
            searchView.setText("");
            delView.setVisibility(View.INVISIBLE);
            // Clearing the search goes through the same reset as pull-to-refresh, so keyword is
            // emptied and the whole team list is loaded again.
            refreshTeamList();
        }
    }

    /**
     * 搜索手机号
     */
    private void searchTeam(String content){
        // Defers the search by 200 ms through postDelayed.
        postDelayed(() -> {
            loadSearchResults(content);
        }, 200);
    }

    private void loadSearchResults(String content){
        // Rows are cleared first so search results are not mixed with paged rows. The request
        // carries only the phone, with no lastId; the next pages keep the phone and page on from
        // these results.
        keyword = content;
        adapter.clearData();
        adapter.resetPage();
        refreshLayout.setEnableLoadMore(true);

        EasyHttp.with(this)
                .api(new TeamListApi().setPhone(content ))
                .request(new HttpCallback<HttpData<TeamListApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamListApi.Data> result) {
                        adapter.setData(result.getData().getList());
                        if (result.getData().getList().size() > 0) {
                            // The cursor moves only when the list has a last member to read an id
                            // from; an empty result keeps the previous pageIndex.
                            pageIndex = result.getData().getList().get(result.getData().getList().size() -1).getId();
                        }
                    }
                });
        // finishRefresh runs as soon as the request is sent, so the refresh header closes without
        // waiting for the response.
        refreshLayout.finishRefresh();
    }

    //刷新团队列表
    private void refreshTeamList(){
        // Refresh drops all rows and any search, and requests the list without setLastId; the
        // next pages follow the refreshed first page.
        keyword = "";
        adapter.clearData();
        adapter.resetPage();
        refreshLayout.setEnableLoadMore(true);
        EasyHttp.with(this)
                .api(new TeamListApi()
                )
                .request(new HttpCallback<HttpData<TeamListApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamListApi.Data> result) {
                        adapter.setData(result.getData().getList());
                        if (result.getData().getList().size() > 0) {
                            // As with search results, the cursor moves only on a non-empty page.
                            pageIndex = result.getData().getList().get(result.getData().getList().size() -1).getId();
                        }
                    }
                });
        // As in loadSearchResults, the header is closed when the request is sent, not when it
        // returns.
        refreshLayout.finishRefresh();
    }

    /**
     * Holds the last non-empty page that requestTeamList received.
     */
    public List<TeamListApi.Member> teamList = new ArrayList<>();

    /**
     * Asks for the page after pageIndex for the current keyword. An empty page turns load-more off
     * in the adapter. Otherwise the page is appended and its last id becomes the cursor. Because
     * the request is asynchronous, the list returned is whatever teamList held before this
     * response.
     */
    private List<TeamListApi.Member> requestTeamList(){
        EasyHttp.with(this)
                .api(new TeamListApi().setLastId(pageIndex +"").setPhone(keyword)
                )
                .request(new HttpCallback<HttpData<TeamListApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamListApi.Data> result) {
                        if (result.getData().getList().size() == 0) {
                            adapter.setLoadMoreEnabled(false);
                        } else {
                            teamList = result.getData().getList();
                            pageIndex = result.getData().getList().get(result.getData().getList().size() -1).getId();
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
        // Looks up the clicked row's user code by adapter position, shows it in a toast and copies
        // it.
        toast("复制成功：" + adapter.getItem(position).getUserCode());

        copyToClipboard(adapter.getItem(position).getUserCode(),getContext());
    }

    /**
     * Replaces the system clipboard's primary clip with text, as a plain-text clip labelled
     * "Copied Text". The Context is used only to get the clipboard service.
     */
    public static void copyToClipboard(String text, Context context) {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // 创建剪贴板数据
        ClipData clip = ClipData.newPlainText("Copied Text", text);

        // 将剪贴板数据复制到系统剪贴板
        clipboard.setPrimaryClip(clip);
    }

    /**
     * {@link OnRefreshLoadMoreListener}
     */

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Waits one second before the reset and reload. The refresh header stays open until
        // refreshTeamList calls finishRefresh.
        postDelayed(() -> {
            refreshTeamList();

        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Waits one second before fetching the next page. The footer is closed in
        // requestTeamList's onEnd.
        postDelayed(() -> {
            loadMoreTeamList();
        }, 1000);
    }

    /**
     * The list returned by requestTeamList is dropped here.
     */
    private void loadMoreTeamList(){
        requestTeamList();
    }
}
