/*
 * Password-change screen that inflates reset_activity and sets the title to "修改密码". It shares that
 * layout with the phone-change screen, which differs only in its title.
 */
package com.hjq.demo.ui.activity;

import com.hjq.bar.TitleBar;
import com.wandou.plan.R;

import support.kit.app.activity.BaseActivity;

/**
 * application: 修改密码
 */
public final class PasswordResetActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.reset_activity;
    }

    @Override
    public void initData() {
        TitleBar titleBar = findViewById(R.id.tb_reset_title);
        titleBar.setTitle("修改密码");
    }
}
