package com.hjq.demo.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;

import com.hjq.bar.TitleBar;
import com.wandou.plan.R;

import c.j.d.j.g_2;
import org.project.app.base.AppActivity;

/**
 * application: 排行榜
 */
public final class TopTeamActivity extends AppActivity {
    public Intent intent = new Intent();
    public String peaType = "";
    public String peaTitle = "";


    public TitleBar titleBar;

    @SuppressLint("WrongConstant")
    @Override
    public void initView() {
        // getStringExtra returns null for an absent key, so the "" defaults of peaType and
        // peaTitle are lost then.
        intent = getIntent();
        Typeface typeface1 = g_2.g(this, R.font.blackbody);
        titleBar = (TitleBar) findViewById(R.id.tv_pea_title);
        titleBar.o().setTypeface(typeface1);
        peaType = intent.getStringExtra("peaType");
        peaTitle = intent.getStringExtra("peaTitle");
        // The title is fixed text; peaTitle from the intent is read but not displayed.
        titleBar.f0("排行榜");
        titleBar.y(80, 80);
        titleBar.L(false);

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.topteam_activity;
    }
}
