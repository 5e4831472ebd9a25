/*
 * Single entry point for detection requests. start wires a session into SdkManager and launches
 * DetectTask, while detectAlive and the identity card methods each run their work on a
 * TaskExecutor pool thread. The video path reads the file, encrypts and Base64-encodes it, and
 * posts it with HttpRequest. Its outcome goes through SdkManager, which posts to the main thread
 * the LivenessCallback that detectAlive registered. All three static accessors return the same
 * instance, so shared state lives in SdkManager rather than in the router.
 */
package app.liveness.callback.router;

import android.util.Base64;

import app.common.base.SdkLog;
import app.common.base.Result;
import app.common.concurrent.TaskExecutor;
import app.common.http.HttpCallback;
import app.common.http.HttpOptions;
import app.common.http.HttpRequest;
import app.liveness.AppConfig;
import app.liveness.callback.IdCardDetector;
import app.liveness.callback.LivenessCallback;
import app.liveness.callback.ResultListener;
import app.liveness.error.DetectState;
import app.liveness.error.ErrorCode;
import app.liveness.feature.FeatureGate;
import app.liveness.manager.ReportHelper;
import app.liveness.manager.SdkManager;
import app.liveness.model.DetectTask;
import app.liveness.model.IdCardDetectedApiModel;
import app.liveness.session.AuthSession;
import app.liveness.util.KeyGenerator;
import app.liveness.util.RequestParams;
import app.wifi.CryptoUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

/**
 * 把检测请求分给各个实现：活体检测流程交给 DetectTask，活体视频在这里上传验证，身份证交给
 * IdCardDetectedApiModel。网络请求都在后台线程执行。
 */
public class DetectRouter implements IdCardDetector {

    private static final String TAG = "DetectRouter";

    private static final DetectRouter ROUTER = new DetectRouter();

    public static DetectRouter detectRouter() {
        return ROUTER;
    }

    public static DetectRouter livenessRouter() {
        return ROUTER;
    }

    public static IdCardDetector idCardRouter() {
        return ROUTER;
    }

    /**
     * 开始一次活体检测：记下会话和结果监听，打开摄像头逐帧检测
     */
    public void start(AuthSession session, ResultListener listener) {
        // The listener is put on the session before the session becomes the current one. The flags
        // are cleared before DetectTask starts, so a new run does not inherit the previous run's
        // state.
        session.setResultListener(listener);
        SdkManager.getInstance().setAuthSession(session);
        DetectState.reset();
        ReportHelper.setFaceDetected(false);
        DetectTask.getInstance().start();
    }

    /**
     * @param video 录好的视频文件路径
     * @param data  视频说明（JSON）
     */
    public void detectAlive(final String token, final String video, final String data, LivenessCallback callback) {
        // The callback is registered before the gate check, so it is replaced even when no upload
        // starts.
        SdkManager.getInstance().setLivenessCallback(callback);
        if (FeatureGate.isEnabled(1)) {// 该模块是否开启
            background("aliveVideoVerify", () -> uploadVideo(token, video, data));
        }
    }

    @Override
    public void detectDoubleSide(String token, byte[] frontSide, byte[] backSide, LivenessCallback callback) {
        // Runs on a pool thread; IdCardDetectedApiModel receives the caller's callback directly,
        // not through SdkManager.
        background("idCardDoubleSide", () -> IdCardDetectedApiModel.getInstance()
                .detectDoubleSide(token, frontSide, backSide, callback));
    }

    @Override
    public void detectSingleSide(String token, String side, byte[] imageData, LivenessCallback callback) {
        background("idCardSingleSide", () -> IdCardDetectedApiModel.getInstance()
                .detectSingleSide(token, side, imageData, callback));
    }

    private void uploadVideo(String token, String video, String data) {
        byte[] videoBytes;
        try (RandomAccessFile file = new RandomAccessFile(video, "r")) {
            // Reads the whole file into memory as one array.
            videoBytes = new byte[(int) file.length()];
            file.readFully(videoBytes);
        } catch (IOException e) {
            SdkLog.error(TAG, "read video: " + e);
            // A read failure is reported as VIDEO_PARSE_ERROR through SdkManager, and nothing is
            // uploaded.
            SdkManager.getInstance().onError(ErrorCode.VIDEO_PARSE_ERROR.getCode(),
                    ErrorCode.VIDEO_PARSE_ERROR.getMessage());
            return;
        }
        String encryptKey = KeyGenerator.generateKey();
        // The key's first 16 characters and its remainder go to encrypt as separate arguments, so
        // the generated key must be at least 16 characters long. The same key is passed to
        // buildHeaders below.
        byte[] encryptData = CryptoUtil.encrypt(CryptoUtil.pad(videoBytes),
                encryptKey.substring(0, 16), encryptKey.substring(16));

        Map<String, Object> params = RequestParams.createParams(6);
        params.put("platform_type", 2);
        params.put("app_key", AppConfig.getAppKey());
        params.put("auth_token", token);
        params.put("video_type", "BASE64");
        params.put("video", Base64.encodeToString(encryptData, Base64.DEFAULT));
        params.put("data", data);

        HttpRequest request = new HttpRequest(AppConfig.getServerUrl() + "/identity_auth/faceAlive/v3/videoVerify");
        HttpOptions options = new HttpOptions();
        // Both timeouts are 30000 ms, and an attempt that throws an IOException is repeated once.
        options.setRetryEnabled(true);
        options.setConnectTimeout(30 * 1000);
        options.setReadTimeout(30 * 1000);
        // send blocks this pool thread, and the callbacks below also run on it; they reach the
        // main thread only through SdkManager.
        request.send(params, RequestParams.buildHeaders(encryptKey), options, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                SdkLog.error(TAG, "onFailure():call=" + message);
                // Every failure, including a non-200 status, is reported with the network error
                // code; the server's status and text are only logged.
                SdkManager.getInstance().onError(ErrorCode.ALIVE_DETECTED_NETWORK_ERROR.getCode(),
                        ErrorCode.ALIVE_DETECTED_NETWORK_ERROR.getMessage());
            }

            @Override
            public void onSuccess(String json) {
                // The raw response JSON is passed on unchanged.
                SdkManager.getInstance().onResult(json);
            }
        });
    }

    /**
     * Wraps a Runnable as a TaskExecutor.Task. onComplete is empty because each job reports
     * through its own callbacks.
     */
    private static void background(String name, final Runnable work) {
        TaskExecutor.execute(new TaskExecutor.Task(name) {
            @Override
            public void onExecute(Result<Integer, String> result) {
                work.run();
            }

            @Override
            public void onComplete(long timeCost, Result<Integer, String> result) {
            }
        });
    }
}
