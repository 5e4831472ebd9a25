/*
 * Face liveness screen. It shows the camera preview on a SurfaceView, starts a DetectController
 * session built from the Intent's authToken, idcard and realname extras, and shows the
 * controller's prompts in the tip view. The server's verdict arrives in onResult. A pass opens the
 * success page and closes this screen; anything else shows a reason and reveals the retry button,
 * which starts a fresh session. The controller is a shared singleton, so this screen registers
 * itself as listener in initData and clears that before release in onDestroy.
 */
package com.hjq.demo.ui.activity;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.wandou.plan.R;

import app.liveness.callback.DetectListener;
import app.liveness.callback.ResultListener;
import app.liveness.error.ErrorCode;
import app.liveness.error.ResultChecker;
import app.liveness.facade.DetectController;
import app.liveness.session.AuthSession;
import support.kit.app.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @info: 人脸识别：摄像头预览，按检测提示操作，通过后进入成功页
 */
public class OnlineAliveDetectedActivity extends BaseActivity
        implements SurfaceHolder.Callback, DetectListener, ResultListener {

    private TextView tipView;
    private View retryView;
    private String authToken, idCard, realName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alive_detected;
    }

    @Override
    protected void initView() {
        tipView = findViewById(R.id.tv_tip);
        retryView = findViewById(R.id.btn_retry);
        SurfaceView surfaceView = findViewById(R.id.sv_preview);
        // The preview display is handed to the controller only in surfaceCreated, once the surface
        // actually exists.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void initData() {
        authToken = getString("authToken");
        idCard = getString("idcard");
        realName = getString("realname");
        // The listener is registered before the first startDetect call, so this screen receives
        // tips from the first session on.
        DetectController.getInstance().setListener(this);
        startDetect();
    }

    @Override
    protected void initListener() {
        setOnClickListener(retryView);
    }

    @Override
    public void onClick(View view) {
        startDetect();
    }

    private void startDetect() {
        // The retry button stays hidden while a session runs, and only onResult shows it again.
        retryView.setVisibility(View.GONE);
        tipView.setText(R.string.sdk_alive_detect_tip_start);
        // Each attempt builds a new AuthSession from the same three extras and passes this screen
        // as the ResultListener.
        DetectController.getInstance().startDetect(new AuthSession(authToken, idCard, realName), this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DetectController.getInstance().setPreviewDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onTip(String tip, boolean faceDetected) {
        tipView.setText(tip);
    }

    @Override
    public void onPassed() {
        // 随后的 onTip 会显示检测通过的提示
    }

    @Override
    public void onFailure(String code, String message) {
        // A failure only updates the tip text and does not reveal the retry button.
        tipView.setText(message);
    }

    /**
     * 服务端结果 data.live 为 true 才算通过；其余结果显示原因，可重新检测
     */
    @Override
    public void onResult(String result) {
        String message;
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            // A pass needs three things: a code that ResultChecker accepts, a data object, and
            // data.live true. A missing "live" counts as false through optBoolean.
            if (ResultChecker.isSuccessCode(json.optString("code")) && data != null && data.optBoolean("live")) {
                startActivity(OnlineAliveDetectedSuccessActivity.class);
                finish();
                return;
            }
            // If data is present but not live, the fixed not-passed message is shown. If there is
            // no data object, the server's own "message" field is shown instead.
            message = data != null ? ErrorCode.ALIVE_DETECTED_NOT_PASS.getMessage() : json.optString("message");
        } catch (JSONException e) {
            // An unparseable response shows the parse-error message and falls through to the same
            // retry path.
            message = ErrorCode.RESPONSE_DATA_PARSE_ERROR.getMessage();
        }
        tipView.setText(message);
        retryView.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        // The listener is cleared before release, so the singleton keeps no reference to this
        // destroyed screen.
        DetectController.getInstance().setListener(null);
        DetectController.getInstance().release();
        super.onDestroy();
    }
}
