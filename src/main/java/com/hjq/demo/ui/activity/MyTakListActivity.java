/*
 * Screen that shows the mytask_activity layout, reads two string extras from its launching intent,
 * and styles its title bar with a bundled font, a fixed title, an 80x80 left icon and no divider
 * line.
 */
package com.hjq.demo.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.hjq.bar.TitleBar;
import com.wandou.plan.R;

import support.kit.app.activity.BaseActivity;

public final class MyTakListActivity extends BaseActivity {

    public TitleBar titleBar;

    public Intent intent = new Intent();

    /**
     * Replaced in initData by the "peaType" extra, which is null if the intent lacks it.
     */
    public String type = "";

    public String title ="";

    @Override
    public int getLayoutId() {
        return R.layout.mytask_activity;
    }

    @Override
    public void initView() {

    }

    @SuppressLint("WrongConstant")
    @Override
    public void initData() {
        intent = getIntent();
        Typeface typeface = ResourcesCompat.getFont(this, R.font.blackbody);
        titleBar = findViewById(R.id.tv_pea_title);
        titleBar.getTitleView().setTypeface(typeface);
        type = intent.getStringExtra("peaType");
        title = intent.getStringExtra("peaTitle");
        // Fixed text, not the "peaTitle" extra just read.
        titleBar.setTitle("已兑换任务列表");
        titleBar.setLeftIconSize(80,80);
        titleBar.setLineVisible(false);
    }
}
