/*
 * Fragment that fills a StatusAdapter with twenty sample strings. It shows a header view and a
 * footer view around the list, and each gets its own click listener that receives this fragment.
 */
package com.hjq.demo.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wandou.plan.R;

import app.common.BaseFragment;
import app.home.StatusFooterClickListener;
import app.home.StatusHeaderClickListener;
import app.ui.adapter.StatusAdapter;
import support.kit.app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 状态列表，带头部和尾部
 */
public final class StatusFragment extends BaseFragment<BaseActivity> {

    private StatusAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.status_fragment;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_status_list);
        adapter = new StatusAdapter(getContext());
        recyclerView.setAdapter(adapter);
        View header = findViewById(R.id.tv_status_header);
        View footer = findViewById(R.id.tv_status_footer);
        // Both views are made visible in code, overriding whatever visibility the layout gives
        // them.
        header.setVisibility(View.VISIBLE);
        footer.setVisibility(View.VISIBLE);
        header.setOnClickListener(new StatusHeaderClickListener(this));
        footer.setOnClickListener(new StatusFooterClickListener(this));
    }

    @Override
    protected void initData() {
        List<String> data = new ArrayList<>();
        // The loop runs from 1 to 20 inclusive, producing "我是第1条目" through "我是第20条目".
        for (int i = 1; i <= 20; i++) {
            data.add("我是第" + i + "条目");
        }
        adapter.setData(data);
    }
}
