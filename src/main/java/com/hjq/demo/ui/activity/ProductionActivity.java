/*
 * Shows a titled screen with a cumulative user count from the server. initView binds the count
 * text and the title bar, sets the bundled font on the title view, sets the title text and hides
 * the bar's line. initData then sends a TaskTodayApi request and, on success, writes the count
 * from the response after a fixed label. The success callback writes to personText, so initView
 * must have bound it before a response arrives.
 */
package com.hjq.demo.ui.activity;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.hjq.bar.TitleBar;
import com.hjq.demo.http.api.TaskTodayApi;
import com.hjq.demo.http.model.HttpData;
import com.wandou.plan.R;

import support.kit.app.activity.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import okhttp3.Call;

public final class ProductionActivity extends BaseActivity {
    private  TitleBar titleBar;
    private TextView personText;
    @Override
    public int getLayoutId() {
        return R.layout.activity_production;
    }

    @Override
    public void initView() {
        personText = findViewById(R.id.tv_person);
        titleBar = findViewById(R.id.tv_title);
        // The bundled font resource is applied to the view returned by titleBar.getTitleView() before the
        // title text is set.
        Typeface blackbodyFontTypeface = ResourcesCompat.getFont(getContext(), R.font.blackbody);
        titleBar.getTitleView().setTypeface(blackbodyFontTypeface);
        titleBar.setTitle("减产机制");
        titleBar.setLineVisible(false);

    }

    @Override
    public void initData() {

        EasyHttp.with(this).api(new TaskTodayApi()).request(new HttpCallback<HttpData<TaskTodayApi.Data>>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<TaskTodayApi.Data> result) {
                // The count is appended to a fixed label, so a count of 1200 shows as the label
                // followed by 1200; onFail leaves the text as the layout set it.
                personText.setText("当前平台累计人数：" + result.getData().getCount());

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                postDelayed(() -> {
                }, 1000);
            }

            @Override
            public void onEnd(Call call) {

            }
        });

    }
}
