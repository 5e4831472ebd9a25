/*
 * Login screen. It reads the phone and password fields, sends them through LoginApi, saves the
 * returned token under "token", then opens HomeActivity and closes itself. The register link
 * instead opens RegisterActivity with the current field values. If registration succeeds, its
 * callback writes the reported phone and password back into the two fields.
 */
package com.hjq.demo.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.hjq.demo.http.api.LoginApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.wandou.plan.R;

import app.annotation.SingleClick;
import app.util.PrefsHelper;
import support.kit.app.activity.BaseActivity;

/**
 *    desc   : 登录界面
 */
public final class LoginActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    public void initView() {
        phoneEdit = findViewById(R.id.et_login_phone);
        passwordEdit = findViewById(R.id.et_login_password);
        // Both ids go to onClick below, and any id other than the register link is treated as the
        // login button.
        setOnClickListener(R.id.btn_login_commit, R.id.tv_login_register);
    }

    @Override
    public void initData() {}

    @SingleClick
    @Override
    public void onClick(View view) {
        // The register branch returns early, so it never also fires a login request.
        if (view.getId() == R.id.tv_login_register) {
            // 注册成功后把手机号和密码填回登录表单
            RegisterActivity.start(this, phoneEdit.getText().toString(), passwordEdit.getText().toString(),
                    new RegisterActivity.RegisterCallback() {
                        @Override
                        public void onSuccess(String phone, String password) {
                            phoneEdit.setText(phone);
                            passwordEdit.setText(password);
                        }

                        @Override
                        public void onCancel() {}
                    });
            return;
        }
        EasyHttp.with(this)
                .api(new LoginApi()
                        .setPhone(phoneEdit.getText().toString())
                        .setPassword(passwordEdit.getText().toString()))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> data) {
                        // The token is stored before HomeActivity starts, so it is already in
                        // PrefsHelper when the next screen runs.
                        PrefsHelper.getInstance().put("token", data.getData().getToken());
                        HomeActivity.start(getContext());
                        // finish removes the login screen from the back stack, so Back from home
                        // does not return here.
                        finish();
                    }
                });
    }
}
