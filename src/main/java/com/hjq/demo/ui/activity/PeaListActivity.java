/*
 * Hosts PeaListFragment under a title taken from the Intent's peaTitle extra. The fragment can ask
 * for the detail type through getPeaType, which reads the peaType extra on every call.
 */
package com.hjq.demo.ui.activity;

import com.hjq.bar.TitleBar;
import com.hjq.demo.ui.fragment.PeaListFragment;
import com.wandou.plan.R;

import support.kit.app.activity.BaseActivity;

/**
 * application: 豌豆明细，类型和标题由启动的 Intent 给出（peaType、peaTitle）
 */
public final class PeaListActivity extends BaseActivity {

    private TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.pealist_activity;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.tv_title);
        titleBar.setTitle(getString("peaTitle"));
        // replace removes any fragment already in fl_pea_list, for example one restored after
        // recreation, so only one list is shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_pea_list, PeaListFragment.newInstance())
                .commit();
    }

    @Override
    protected void initData() {
    }

    /**
     * 明细类型：pea、trade、freeze、release
     */
    public String getPeaType() {
        return getString("peaType");
    }
}
