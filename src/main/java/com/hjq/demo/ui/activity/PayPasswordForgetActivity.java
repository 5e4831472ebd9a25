/*
 * Pay-password screen that inflates its layout and sets the title bar text in initView. initData
 * does nothing.
 */
package com.hjq.demo.ui.activity;

import com.hjq.bar.TitleBar;
import com.wandou.plan.R;

import support.kit.app.activity.BaseActivity;

/**
 * application: 支付密码
 */
public final class PayPasswordForgetActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.pay_password_forget_activity;
    }

    @Override
    protected void initView() {
        TitleBar titleBar = findViewById(R.id.tv_title);
        titleBar.setTitle("支付密码");
    }

    @Override
    protected void initData() {
    }
}
