/*
 * Binds a RecyclerView to a PlayGameAdapter inside a SmartRefreshLayout whose refresh and
 * load-more gestures are switched off. initView must run before initData, because it creates the
 * adapter that initData's callback fills. The list reaches the adapter 200 ms after the response
 * succeeds.
 */
package com.hjq.demo.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.demo.http.api.PlayGameApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.wandou.plan.R;

import app.common.BaseFragment;
import app.ui.adapter.PlayGameAdapter;
import base.BaseAdapter;
import support.kit.app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the PlayGameApi list once, from initData. Both refresh callbacks are empty, so nothing here
 * reloads or pages.
 */
public final class PlayGameFragment extends BaseFragment<BaseActivity>
        implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener {

    public static PlayGameFragment newInstance() {
        return new PlayGameFragment();
    }

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private PlayGameAdapter listAdapter;

    private List<String> buildItems() {
        List<String> items = new ArrayList<>();
        for (int i = listAdapter.getCount(); i < listAdapter.getCount() + 20; i++) {
            items.add("我是第" + i + "条目");
        }
        return items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.status_fragment;
    }

    @Override
    public void initData() {
        EasyHttp.with(this)
                .api(new PlayGameApi())
                .request(new HttpCallback<HttpData<PlayGameApi.Data>>(this) {

                    // Defined on the callback so the delayed lambda can pass the response to the
                    // adapter.
                    private void updateAdapter(HttpData<PlayGameApi.Data> data) {
                        listAdapter.setData(data.getData().getList());
                    }

                    @Override
                    public void onSucceed(HttpData<PlayGameApi.Data> data) {
                        // The adapter update is posted 200 ms after success rather than run
                        // inline.
                        postDelayed(() -> updateAdapter(data), 200);
                    }
                });
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);

        listAdapter = new PlayGameAdapter(getAttachActivity());
        listAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(listAdapter);

        // 刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // With both gestures off, pulling the list does not reach the empty refresh callbacks
        // below.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * {@link OnRefreshLoadMoreListener}
     */

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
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
