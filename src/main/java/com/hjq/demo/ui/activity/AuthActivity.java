package com.hjq.demo.ui.activity;

import com.hjq.bar.TitleBar;
import com.wandou.plan.R;

import support.kit.app.activity.BaseActivity;

/**
 * 实名认证（只有标题的页面）
 */
public final class AuthActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.home_title_page;
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.tv_title);
        titleBar.setTitle("实名认证");
    }

    @Override
    public void initData() {
    }
}
