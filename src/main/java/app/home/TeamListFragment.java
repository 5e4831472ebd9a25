/*
 * Lists a team's members, with pull-to-refresh, a phone search and four member counters. initData
 * starts two separate requests. The team list fills teamAdapter or shows the empty state, and the
 * user-info request fills the counter labels. A search runs a phone-filtered request 200 ms after
 * the dialog is confirmed. Clearing the search, like pull-to-refresh, reloads the full list, and
 * each reload resets the adapter's page first.
 */
package app.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import androidx.annotation.NonNull;

import app.action.StatusAction;
import app.annotation.SingleClick;
import app.common.BaseFragment;
import app.core.main.ui.dialog.InputDialog;
import app.ui.adapter.TeamListAdapter;
import base.BaseAdapter;
import base.BaseDialog;
import support.kit.app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class TeamListFragment extends BaseFragment<BaseActivity>
        implements StatusAction, OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private TextView searchText,deleteText,indirects2Text,indirectsText,indirect2Text,indirect1Text;

    private TeamListAdapter teamAdapter;
    public String filterKeyword = "";
    public String filterLevel = "0";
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
        searchText = findViewById(R.id.tv_search);
        deleteText = findViewById(R.id.tv_del);
        searchLayout = findViewById(R.id.ll_search_bg);
        indirect1Text = findViewById(R.id.tv_team_indirec1);
        indirect2Text = findViewById(R.id.tv_team_indirec2);
        indirectsText = findViewById(R.id.tv_team_indirecs);
        indirects2Text = findViewById(R.id.tv_team_indirecs2);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        // The adapter reports row taps to onItemClick, and the refresh layout reports both pull
        // gestures to onRefresh and onLoadMore.
        teamAdapter = new TeamListAdapter(getAttachActivity());
        teamAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(teamAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        setOnClickListener(R.id.tv_search,
                R.id.tv_del
        );
    }

    @Override
    public void initData() {
        EasyHttp.with(this)
                .api(new TeamListApi())
                .request(new HttpCallback<HttpData<TeamListApi.Data>>(this) {

                    @Override
                    public void onSucceed(HttpData<TeamListApi.Data> data) {
                        // An empty list switches the StatusLayout to its empty state and leaves
                        // the adapter untouched; otherwise the list is handed to the adapter
                        // through setData.
                        if (data.getData().getList().size() == 0 ) {
                            showEmpty();
                        }else {
                            teamAdapter.setData(data.getData().getList());
                        }
                    }
                });
        // Runs alongside the list request, and either may finish first because the two touch
        // different views.
        EasyHttp.with(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.Bean> >(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }

                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                        bindUserInfo(data);
                    }
                });
    }

    private void bindUserInfo(HttpData<UserInfoApi.Bean> data) {
        // Appending "" makes a String, so setText never treats a number as a string resource id.
        // The first three labels count real-name members (有效), the fourth the whole team.
        indirect1Text.setText(data.getData().getIndirec1Active()+"");
        indirect2Text.setText(data.getData().getIndirec2Active()+"");
        indirectsText.setText(data.getData().getIndirecsActive()+"");
        indirects2Text.setText(data.getData().getIndirecs()+"");
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Gives StatusAction's showEmpty the layout it switches.
        return statusLayout;
    }
    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // The typed text becomes the TeamListApi phone filter for the search.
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
                            public void onConfirm(BaseDialog dialog, String inputStr ){
                                toast( "团队搜索：" + inputStr);
                                // The search is queued before the labels change but runs 200 ms
                                // later, so the keyword and the delete button appear first.
                                delayedTeamSearch(inputStr);
                                searchText.setText(inputStr);
                                deleteText.setVisibility(View.VISIBLE);
                            }
                        }).show();
                break;
            case R.id.tv_del:
                // Clearing the search reloads the whole team.
                searchText.setText("");
                deleteText.setVisibility(View.INVISIBLE);
                requestTeamList();
                break;
            default:
                break;
        }
    }

    /**
     * {@link BaseAdapter.OnItemClickListener}
     *
     * @param view         被点击的View对象
     * @param position     被点击的position
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        toast("复制成功："
                + teamAdapter.getItem(position).getUserCode());
    }

    private void delayedTeamSearch(String keyword) {
        // Runs the search 200 ms later on the fragment's handler, outside the dialog callback.
        postDelayed(() -> requestTeamSearch(keyword), 200);
    }

    private void requestTeamSearch(String keyword) {
        // Page state is reset before the filtered request goes out, as requestTeamList does for
        // the full list.
        teamAdapter.resetPage();
        EasyHttp.with(this)
                .api(new TeamListApi().setPhone(keyword))
                .request(new HttpCallback<HttpData<TeamListApi.Data>>(this) {

                    @Override
                    public void onSucceed(HttpData<TeamListApi.Data> data) {
                        teamAdapter.setData(data.getData().getList());
                    }
                });
        // finishRefresh runs as soon as the request is queued, not in the callback, so the refresh
        // indicator closes before the new list arrives.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull waits 1000 ms and then reloads the unfiltered list; a keyword still shown in
        // searchText is not applied.
        postDelayed(() -> {
            requestTeamList();
        }, 1000);
    }

    private void requestTeamList() {
        teamAdapter.resetPage();
        EasyHttp.with(this)
                .api(new TeamListApi())
                .request(new HttpCallback<HttpData<TeamListApi.Data>>(this) {

                    @Override
                    public void onSucceed(HttpData<TeamListApi.Data> data) {

                        teamAdapter.setData(data.getData().getList());
                    }
                });
        // As in requestTeamSearch, the indicator closes right after queuing, before the response.
        refreshLayout.finishRefresh();
    }

    private List<String> buildTeamList() {
        List<String> data = new ArrayList<>();
        for (int i = teamAdapter.getItemCount(); i < teamAdapter.getItemCount() + 20; i++) {
            data.add("我是第" + i + "条目");
        }
        return data;
    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Closes the load-more indicator at once; this method sends no page request.
        this.refreshLayout.finishLoadMore();
        // The adapter keeps load-more on only from 100 items up, e.g. 120 items gives true and 40
        // gives false. The layout then follows the adapter's hasMore().
        teamAdapter.setLoadMoreEnabled(teamAdapter.getItemCount() >= 100);

        this.refreshLayout.setEnableLoadMore(teamAdapter.hasMore());
    }
}
