/*
 * Shows the playgamet_activity layout with no other behavior, since initView and initData are both
 * empty.
 */
package com.hjq.demo.ui.activity;

import com.wandou.plan.R;

import support.kit.app.activity.BaseActivity;

public final class PlayGameActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.playgamet_activity;
    }

    @Override
    public void initView() {



    }

    @Override
    public void initData() {

    }

}
