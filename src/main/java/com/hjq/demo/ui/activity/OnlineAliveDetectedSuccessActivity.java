/*
 * Shows the success screen after face recognition; its only wired action, the home button, opens
 * HomeActivity on MineFragment and then closes this screen.
 */
package com.hjq.demo.ui.activity;

import android.view.View;

import com.wandou.plan.R;

import support.kit.app.activity.BaseActivity;
import app.home.MineFragment;

/**
 * @info: 人脸识别成功页
 */
public class OnlineAliveDetectedSuccessActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_alive_detected_success;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.btnToHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.start(getContext(), MineFragment.class);
                // finish() takes this page off the back stack, so pressing Back from the home
                // screen does not return here.
                finish();
            }
        });
    }

}
