/*
 * Runs an online face quality check on camera frames. detectPicture gates each frame on the shared
 * DetectState flags; a TaskExecutor worker then turns the frame into a rotated bitmap, and
 * uploadBitmap sends it encrypted to the image verify endpoint. The outcome lands in a Result:
 * code 200 with the response JSON, 600 for a local conversion error, or the HTTP failure code.
 * onComplete turns that into a tip message through parseDetectResult. That method applies size,
 * pose and quality thresholds, sets picDetectSuccess for a passing face and notifies the callback;
 * every outcome is reported through ReportHelper.
 */
package app.liveness.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Base64;

import app.common.base.SdkLog;
import app.common.base.Result;
import app.common.concurrent.TaskExecutor;
import app.common.http.HttpCallback;
import app.common.http.HttpOptions;
import app.common.http.HttpRequest;
import app.wifi.CryptoUtil;
import app.liveness.AppConfig;
import app.liveness.R;
import app.liveness.callback.ResultCallback;
import app.liveness.camera.CameraManager;
import app.liveness.camera.ImageEncoder;
import app.liveness.error.DetectState;
import app.liveness.error.ErrorCode;
import app.liveness.error.ResultChecker;
import app.liveness.manager.ReportHelper;
import app.liveness.manager.SdkManager;
import app.liveness.session.AuthSession;
import app.liveness.util.KeyGenerator;
import app.liveness.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectApiModel {

    private static final String TAG = "FaceDetectApiModel";

    private static volatile FaceDetectApiModel instance;

    private FaceDetectApiModel() {
    }

    /**
     * Lazy singleton built with double-checked locking on the volatile field.
     */
    public static FaceDetectApiModel getInstance() {
        if (instance == null) {
            synchronized (FaceDetectApiModel.class) {
                if (instance == null) {
                    instance = new FaceDetectApiModel();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the tip string to show. It also updates ReportHelper and, only when a face passes
     * every check, sets DetectState.picDetectSuccess. The message starts as the start tip and is
     * then replaced by the server's message field, which stays the result for error codes other
     * than 222202.
     */
    private String parseDetectResult(String json, ResultCallback resultCallback) {
        Context context = AppConfig.getContext();
        String message = context.getString(R.string.sdk_alive_detect_tip_start);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.optString("code");
            // getString throws when message is missing, which sends the response to the
            // parse-error branch.
            message = jsonObject.getString("message");
            if (ResultChecker.isSuccessCode(code)) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray faceList = data.getJSONArray("face_list");
                // Only the first face is checked; an empty face_list throws JSONException and
                // yields the parse-fail tip.
                JSONObject face = faceList.getJSONObject(0);
                JSONObject quality = face.getJSONObject("quality");
                double completeness = quality.getDouble("completeness");
                double illumination = quality.getDouble("illumination");
                double blur = quality.getDouble("blur");
                JSONObject occlusion = quality.getJSONObject("occlusion");
                // optDouble yields NaN for a missing occlusion part, and NaN fails every
                // comparison below, so a missing part never triggers the occlusion tip.
                double rightEye = occlusion.optDouble("right_eye");
                double leftEye = occlusion.optDouble("left_eye");
                double nose = occlusion.optDouble("nose");
                double mouth = occlusion.optDouble("mouth");
                double leftCheek = occlusion.optDouble("left_cheek");
                double chinContour = occlusion.optDouble("chin_contour");
                double rightCheek = occlusion.optDouble("right_cheek");
                JSONObject location = face.getJSONObject("location");
                double width = location.getDouble("width");
                double height = location.getDouble("height");
                JSONObject angle = face.getJSONObject("angle");
                double yaw = angle.getDouble("yaw");
                double pitch = angle.getDouble("pitch");
                double roll = angle.getDouble("roll");
                Camera.Size previewSize = CameraManager.getInstance().getPreviewSize();
                // Zero completeness is split by box size against a fifth of the preview. With a
                // 640x480 preview the limits are 128 and 96: a 100x200 box fails on width, gives
                // the start tip and marks no face, while a 200x150 box gives the face tip.
                if (completeness == 0) {
                    if (width < previewSize.width / 5.0F || height < previewSize.height / 5.0F) {
                        message = context.getString(R.string.sdk_alive_detect_tip_start);
                        ReportHelper.setFaceDetected(false);
                        return message;
                    } else {
                        message = context.getString(R.string.sdk_alive_detect_tip_face);
                        return message;
                    }
                }
                ReportHelper.setFaceDetected(true);
                // The face counts as too far only when both sides are under half the preview. For
                // 640x480 the limits are 320 and 240: a 300x200 box gives the distance tip, but
                // 300x250 passes on height.
                if (width < previewSize.width / 2.0F && height < previewSize.height / 2.0F) {
                    message = context.getString(R.string.sdk_alive_detect_tip_distance);
                    return message;
                }
                // 过滤姿态较大的
                if (Math.abs(yaw) > 20 || Math.abs(pitch) > 20 || Math.abs(roll) > 20) {
                    message = context.getString(R.string.sdk_alive_detect_tip_start);
                    ReportHelper.setFaceDetected(false);
                    return message;
                }
                // The checks run in order and only the first failure sets the tip, so dim light
                // hides blur or occlusion. An illumination of exactly 40 fails, and so does a blur
                // of exactly 0.7.
                if (illumination <= 40) {
                    message = context.getString(R.string.sdk_alive_detect_tip_illumination);
                } else if (blur >= 0.7) {
                    message = context.getString(R.string.sdk_alive_detect_tip_blur);
                } else if (leftEye > 0.6 || rightEye > 0.6 || nose > 0.7 || mouth > 0.7
                        || leftCheek > 0.5 || rightCheek > 0.5 || chinContour > 0.5) {
                    message = context.getString(R.string.sdk_alive_detect_tip_occlusion);
                } else {
                    // This is the only path that marks success; once the flag is set,
                    // detectPicture ignores later frames.
                    message = context.getString(R.string.sdk_alive_detect_tip_ok);
                    DetectState.picDetectSuccess.set(true);
                    ReportHelper.reportSuccess();
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            } else if ("222202".equals(code)) {
                message = context.getString(R.string.sdk_alive_detect_tip_start);
                ReportHelper.setFaceDetected(false);
            } else {
                ReportHelper.reportFailure(code, message);
            }
        } catch (JSONException e) {
            SdkLog.error(TAG, "Exception: " + e.toString());
            message = context.getString(R.string.sdk_alive_detect_tip_parse_fail);
            ReportHelper.reportFailure(String.valueOf(ErrorCode.RESPONSE_DATA_PARSE_ERROR.getCode()),
                    ErrorCode.RESPONSE_DATA_PARSE_ERROR.getMessage());
        }
        return message;
    }

    /**
     * Fills result with 200 and the raw JSON on success. On failure it fills result with the HTTP
     * failure code and message, and also reports a network exception.
     */
    private void uploadBitmap(Bitmap bitmap, Result<Integer, String> result) {
        final String encryptKey = KeyGenerator.generateKey();
        // The first 16 characters of the generated key become the cipher key and the rest become
        // the IV, so the key must be at least 16 characters long or substring throws. The whole
        // key also goes into the headers through buildHeaders.
        String aesKey = encryptKey.substring(0, 16);
        String iv = encryptKey.substring(16);

        // The bitmap is re-encoded, padded and encrypted, then Base64-encoded into the image
        // field, with image_type set to BASE64.
        byte[] imageBytes = ImageEncoder.encode(bitmap);
        byte[] encryptData = CryptoUtil.encrypt(CryptoUtil.pad(imageBytes),
                aesKey, iv);
        String data = Base64.encodeToString(encryptData, Base64.DEFAULT);
        Map<String, Object> image = new HashMap<>();
        image.put("image", data);
        image.put("image_type", "BASE64");
        image.put("face_field", "quality");

        List<Map<String, Object>> imageList = new ArrayList<>();
        imageList.add(image);

        Map<String, Object> params = new HashMap<>();
        params.put("app_key", AppConfig.getAppKey());
        AuthSession session = SdkManager.getInstance().getAuthSession();
        // With no session, an empty auth_token is sent and the request still goes out.
        params.put("auth_token", session != null ? session.getAuthToken() : "");
        params.put("platform_type", 2);
        params.put("images", imageList);

        HttpRequest request = new HttpRequest(AppConfig.getServerUrl() + "/identity_auth/faceAlive/v3/imageVerify");

        HttpOptions httpOptions = new HttpOptions();
        // Face frames use 10-second connect and read timeouts, with no retry option set.
        httpOptions.setConnectTimeout(10 * 1000);
        httpOptions.setReadTimeout(10 * 1000);
        Map<String, String> headers = RequestParams.buildHeaders(encryptKey);
        request.send(params, headers, httpOptions, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                SdkLog.error(TAG, "onFailure():call=" + message);
                result.set(code, message);
                ReportHelper.reportFailure(String.valueOf(ErrorCode.NETWORK_EXCEPTION.getCode()),
                        ErrorCode.NETWORK_EXCEPTION.getMessage());
            }

            @Override
            public void onSuccess(String json) {
                SdkLog.info(TAG, "json:" + json);
                result.set(200, json);
            }
        });
    }

    /**
     * 人脸识别检测
     *
     * @param data 图片
     */
    public void detectPicture(final byte[] data, final ResultCallback callback) {
        SdkLog.info(TAG, "alivePicDetectSuccess: " + DetectState.picDetectSuccess.get() + ",alivePicDetecting: " + DetectState.picDetecting.get()
                + ",aliveVideoRecording: " + DetectState.videoRecording.get());
        // While video is recording, a frame skips the face check and goes straight to
        // callback.onPicture.
        if (DetectState.videoRecording.get()) {

            if (callback != null) {
                callback.onPicture(data);
            }
            return;
        }
        // Drops the frame when a face has already passed or a check is in flight, so frames that
        // arrive during a request are discarded.
        if (DetectState.picDetectSuccess.get() || DetectState.picDetecting.get()) {

            return;
        }
        // Set before the task is submitted and cleared only in onComplete, which reopens the gate
        // for the next frame.
        DetectState.picDetecting.set(true);
        TaskExecutor.execute(new TaskExecutor.Task("onlineImageAliveDetectRequest") {
            @Override
            public void onExecute(Result<Integer, String> result) {
                try {
                    Camera.Size previewSize = CameraManager.getInstance().getPreviewSize();
                    // The raw frame is encoded at the current preview size into JPEG bytes, then
                    // decoded into a Bitmap.
                    byte[] jpeg = ImageEncoder.encode(data, previewSize.width, previewSize.height);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    // 旋转-90度
                    Matrix matrix = new Matrix();
                    // A clockwise turn of 270 degrees is the same as the -90 in the comment above.
                    matrix.postRotate(270);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    uploadBitmap(bitmap, result);
                } catch (Exception e) {
                    // Any exception during conversion or upload setup becomes code 600, which
                    // onComplete maps to the preview-failure tip.
                    result.set(600, e.getMessage());
                }
            }

            @Override
            public void onComplete(long timeCost, Result<Integer, String> result) {
                String message;
                DetectState.picDetecting.set(false);
                Context context = AppConfig.getContext();
                // 200 carries the response body; any code other than 200 or 600 is an HTTP failure
                // code and gives the network-failure tip.
                if (result.code == 200) {
                    message = parseDetectResult(result.message, callback);
                } else if (result.code == 600) {
                    message = context.getString(R.string.sdk_alive_detect_preview_fail);
                } else {
                    message = context.getString(R.string.sdk_alive_detect_network_failed);
                }
                SdkLog.info(TAG, "用时：" + timeCost + "毫秒");
                // Every outcome, passing or not, ends by reporting the tip message.
                ReportHelper.reportResult(message);
            }
        });
    }
}
