/*
 * Fetches an auth token on load, then hands it to OnlineAliveDetectedActivity along with the
 * ID-card number and real name from the launching Intent. The network callback writes the token
 * into a field, and the start button's handler reads it. A tap on start before the token arrives
 * runs the whole fetch again instead of waiting for it.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hjq.demo.http.api.AuthTokenApi;
import com.hjq.demo.http.model.HttpData;
import com.wandou.plan.R;

import app.sdk.util.StatusBarUtil;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import support.kit.app.activity.BaseActivity;

import okhttp3.Call;

/**
 * @info: 人脸识别-public
 */
public class OnlineAliveDetectedTestActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * Both are read from the "idcard" and "realname" extras in initData and are null if those
     * extras are absent.
     */
    private String idCard, realName;
    /**
     * Stays null until the token request succeeds; a tap on start before then asks for it again
     * and stays on this page.
     */
    public String authToken;

    public void onBackClick(View view) {
        finish();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void startDetection(View view) {
        if (authToken == null) {
            initData();
            return;
        }
        // The extras are passed on under the same "idcard" and "realname" keys that initData reads
        // them from.
        Intent intent = new Intent(this, OnlineAliveDetectedActivity.class);
        intent.putExtra("authToken", authToken);
        intent.putExtra("idcard", idCard);
        intent.putExtra("realname", realName);
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alive_detected_test;
    }

    @Override
    public void initData() {
        idCard = getIntent().getStringExtra("idcard");
        realName = getIntent().getStringExtra("realname");

        EasyHttp.with(this)
                .api(new AuthTokenApi())
                .request(new HttpCallback<HttpData<AuthTokenApi.Data>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        // A failure leaves authToken null, so the next start tap sends the request
                        // again.
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000L);
                    }

                    // onStart and onEnd are overridden as empty methods without calling super, so
                    // the base callback's start and end handling is skipped for this request.
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<AuthTokenApi.Data> data) {
                        // This token is what startDetection passes on as the "authToken" extra.
                        authToken = data.getData().getAuthToken();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    @Override
    public void initListener() {
        StatusBarUtil.setDarkIcons(this, true);
        findViewById(R.id.img_btn_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.btnStartDetected).setOnClickListener(this::startDetection);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action unconsumed, so the default handling still runs.
        return false;
    }
}
