/*
 * Collects a real name and an ID number and passes them to the liveness test screen; the back
 * button just closes the screen. Both inputs are trimmed and must be non-empty before the user can
 * move on.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.wandou.plan.R;

import support.kit.app.activity.BaseActivity;

/**
 * @info: 实名认证：填写姓名和身份证号，再去人脸识别
 */
public class AuthActivity extends BaseActivity {

    private EditText realNameView, idCardView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    protected void initView() {
        realNameView = findViewById(R.id.et_real_name);
        idCardView = findViewById(R.id.et_id_card);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // Both ids are routed to onClick below.
        setOnClickListener(R.id.img_btn_back, R.id.btn_auth_next);
    }

    @Override
    public void onClick(View view) {
        // Any click other than back is treated as the next button.
        if (view.getId() == R.id.img_btn_back) {
            finish();
            return;
        }
        String realName = realNameView.getText().toString().trim();
        String idCard = idCardView.getText().toString().trim();
        if (realName.isEmpty() || idCard.isEmpty()) {
            toast(R.string.auth_input_empty);
            return;
        }
        // The extras use the keys idcard and realname, which the liveness screen must read with
        // the same keys. This screen then finishes, so going back skips it.
        Intent intent = new Intent(this, OnlineAliveDetectedTestActivity.class);
        intent.putExtra("idcard", idCard);
        intent.putExtra("realname", realName);
        startActivity(intent);
        finish();
    }
}
