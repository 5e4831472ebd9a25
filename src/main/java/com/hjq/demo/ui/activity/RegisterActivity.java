/*
 * Registration screen that collects a phone number, an SMS code, two password entries and an
 * invite code, then reports the phone and password back to its caller. Callers launch it through
 * start, which passes a prefilled phone and password as extras and routes the activity result to a
 * RegisterCallback. onClick handles two views: the countdown view requests an SMS code, and the
 * submit button validates the form and sends RegisterApi. On success the activity sets RESULT_OK
 * with the same two extra keys that start reads, then finishes.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.demo.annotation.FragmentCreator;
import com.hjq.demo.http.api.GetCodeApi;
import com.hjq.demo.http.api.RegisterApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SubmitButton;
import com.wandou.plan.R;

import app.annotation.SingleClick;
import support.kit.app.activity.BaseActivity;
import support.kit.app.manager.FormHelper;
import support.kit.http.request.HttpTask;

import okhttp3.Call;

public final class RegisterActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * These keys are used both for the launch Intent and for the result Intent, so start and
     * finishWithResult must agree on them.
     */
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PASSWORD = "password";

    @FragmentCreator
    public static void start(BaseActivity activity, String phone, String password, RegisterCallback callback) {

        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_PASSWORD, password);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // A null callback reports nothing. An OK result with data reaches onSuccess; any other
            // result, such as Back with no data, reaches onCancel.
            if (callback == null) {
                return;
            }
            if (resultCode == RESULT_OK && data != null) {
                callback.onSuccess(data.getStringExtra(KEY_PHONE),
                        data.getStringExtra(KEY_PASSWORD));
            } else {
                callback.onCancel();
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    private EditText phoneEdit;
    private CountdownView countdownView;
    private EditText codeEdit;
    private EditText inviteCodeEdit;
    private EditText password1Edit;
    private EditText password2Edit;
    private SubmitButton submitButton;

    @Override
    public void initView() {
        phoneEdit = findViewById(R.id.et_register_phone);
        countdownView = findViewById(R.id.cv_register_countdown);
        codeEdit = findViewById(R.id.et_register_code);
        inviteCodeEdit = findViewById(R.id.et_share_code);
        password1Edit = findViewById(R.id.et_register_password1);
        password2Edit = findViewById(R.id.et_register_password2);
        submitButton = findViewById(R.id.btn_register_commit);
        bindCountdown(countdownView,submitButton);
        // Listening on the second password field lets the keyboard's Done action submit the form
        // through onEditorAction.
        password2Edit.setOnEditorActionListener(this);
        ImmersionBar.setTitleBar(this,findViewById(R.id.tv_register_title));
        FormHelper
                .with(this)
                .input(phoneEdit)
                .input(codeEdit)
                .input(password1Edit)
                .input(password2Edit)
                .input(inviteCodeEdit)
                .submit(submitButton)
                .build();
    }

    @Override
    public void initData() {
        // The same password goes into both password fields, so the equality check in onClick
        // passes for a prefilled password.
        phoneEdit.setText(getString(KEY_PHONE));
        password1Edit.setText(getString(KEY_PASSWORD));
        password2Edit.setText(getString(KEY_PASSWORD));
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // A white status bar is paired with dark status bar text so that the text stays readable.
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }
    @Override
    public  boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits only while the button is enabled, so it follows the same gate as a tap.
        // Returning true consumes the action, and false lets the default handling run.
        if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
            onClick(submitButton);
            return true;
        }
        return false;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Both branches assign this one variable before sending their request.
        HttpTask<?> task;
        if (v == countdownView) {
            // The phone check only tests for exactly 11 characters, with no digit check. A
            // 10-character entry shakes the field and shows a toast, and nothing is sent.
            if (phoneEdit.getText().toString().length()!=11){
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            task = EasyHttp.with(this)
                    .api(new GetCodeApi().setPhone(phoneEdit.getText().toString()));
            task.request(new HttpCallback<HttpData<Void>>(this) {
                @Override
                public void onSucceed(HttpData<Void> data) {
                    toast(R.string.common_code_send_hint);
                    countdownView.startCountdown();
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    // The countdown starts on failure as well, so the countdown view behaves the
                    // same whether or not the code request succeeded.
                    countdownView.startCountdown();
                }
            });
        }else if (v == submitButton) {
            // Submit checks run in a fixed order and stop at the first failure: phone length, code
            // length, password match, then a non-empty invite code. Each failure shakes the
            // offending field, shows the button's error state for 3000 ms and shows a toast.
            if (phoneEdit.getText().toString().length()!=11){
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                submitButton.showError(3000);
                toast(R.string.common_phone_input_error);
                return;
            }
            // The required code length comes from the sms_code_length integer resource, so
            // changing that resource changes this check.
            if (codeEdit.getText().toString().length()!=getResources().getInteger(R.integer.sms_code_length)){
                codeEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                submitButton.showError(3000);
                toast(R.string.common_code_error_hint);
                return;
            }
            // Only equality is checked here, so two empty passwords match and pass.
            if (!password1Edit.getText().toString().equals(password2Edit.getText().toString())){
                password1Edit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                password2Edit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                submitButton.showError(3000);
                toast(R.string.common_password_input_unlike);
                return;
            }
            // TextUtils.isEmpty treats only an empty string as missing, so an invite code made of
            // spaces passes.
            if (TextUtils.isEmpty(inviteCodeEdit.getText().toString())){
                inviteCodeEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                submitButton.showError(3000);
                toast("邀请码不能为空");
                return;
            }
            hideKeyboard(getCurrentFocus());
                // Values are read from the fields at send time. Only password1Edit is sent, and
                // password2Edit serves only the match check above.
                task = EasyHttp.with(this)
                        .api(new RegisterApi()
                                .setPhone(phoneEdit.getText().toString())
                                .setCode(codeEdit.getText().toString())
                                .setInviteCode(inviteCodeEdit.getText().toString())
                                .setPassword(password1Edit.getText().toString()));
                task.request(new HttpCallback<HttpData<RegisterApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<RegisterApi.Bean> result) {
                         // onEnd resets the button to normal right away. One second later it shows
                         // success, and after another second the activity finishes, about two
                         // seconds after the response.
                         postDelayed(() -> {
                             submitButton.showSucceed();
                             postDelayed(this::finishWithResult, 1000);
                        }, 1000);


                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The error state is posted 1000 ms later, so it lands after onEnd has
                        // already returned the button to normal.
                        postDelayed(this::showFailure,1000);

                    }

                    @Override
                    public void onEnd(Call call) {
                        submitButton.showNormal();
                    }

                    private void showFailure(){
                        submitButton.showError(3000);
                    }

                    // The fields are read again when this runs, and start's result handler passes
                    // these two extras to onSuccess.
                    private void finishWithResult(){
                        setResult(RESULT_OK, new Intent()
                                .putExtra(KEY_PHONE, phoneEdit.getText().toString())
                                .putExtra(KEY_PASSWORD, password1Edit.getText().toString()));
                        finish();
                    }
                });
        }
    }

    /**
     * Receives start's outcome: onSuccess with the registered phone and password, or onCancel for
     * any other result.
     */
    public interface RegisterCallback {

        /**
         * 注册成功
         *
         */
        void onSuccess(String phone, String password);

        /**
         * 注册取消
         */
        void onCancel();
    }
}
