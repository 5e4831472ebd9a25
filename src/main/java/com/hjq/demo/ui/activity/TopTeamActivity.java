/*
 * Ranking screen: initView applies the custom font, a fixed title, a left icon size of 80 by 80
 * and no divider line, and reads peaType and peaTitle from the launching intent; initData does
 * nothing.
 */
package com.hjq.demo.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.hjq.bar.TitleBar;
import com.wandou.plan.R;

import support.kit.app.activity.BaseActivity;

/**
 * application: 排行榜
 */
public final class TopTeamActivity extends BaseActivity {
    public Intent intent = new Intent();
    public String peaType = "";
    public String peaTitle = "";


    public TitleBar titleBar;

    @SuppressLint("WrongConstant")
    @Override
    public void initView() {
        intent = getIntent();
        Typeface typeface = ResourcesCompat.getFont(this, R.font.blackbody);
        titleBar = findViewById(R.id.tv_pea_title);
        titleBar.getTitleView().setTypeface(typeface);
        // getStringExtra gives null for a missing extra, so the "" defaults are then overwritten
        // with null.
        peaType = intent.getStringExtra("peaType");
        peaTitle = intent.getStringExtra("peaTitle");
        titleBar.setTitle("排行榜");
        titleBar.setLeftIconSize(80, 80);
        titleBar.setLineVisible(false);

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.topteam_activity;
    }
}
