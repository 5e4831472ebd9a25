/*
 * Implements ID card OCR. Each detect method stores the caller's LivenessCallback in SdkManager
 * and then, if FeatureGate allows it, encrypts the image bytes with a newly generated key and
 * posts them to the single-side or double-side endpoint. Responses go through parseResult or
 * parseFrontResult, which mask the name and ID number of a front side when its message is empty or
 * marks it incomplete, then pass the whole JSON to SdkManager.onResult. Parse errors go to
 * SdkManager.onError with 999999, and HTTP failures with the network exception code.
 */
package app.liveness.model;

import android.util.Base64;

import app.common.base.SdkLog;
import app.common.http.HttpCallback;
import app.common.http.HttpOptions;
import app.common.http.HttpRequest;
import app.wifi.CryptoUtil;
import app.wifi.StringUtil;
import app.liveness.AppConfig;
import app.liveness.callback.IdCardDetector;
import app.liveness.callback.LivenessCallback;
import app.liveness.error.ErrorCode;
import app.liveness.error.ResultChecker;
import app.liveness.feature.FeatureGate;
import app.liveness.manager.SdkManager;
import app.liveness.util.DataMasker;
import app.liveness.util.KeyGenerator;
import app.liveness.util.RequestParams;

import java.util.Map;

import org.json.JSONObject;

public class IdCardDetectedApiModel implements IdCardDetector {

    private static final String TAG = "IdCardDetectedApiModel";

    /**
     * A front result carrying this server message is still masked, the same as one with an empty
     * message.
     */
    private static final String INCOMPLETE = "不完整";

    private static volatile IdCardDetectedApiModel instance;

    private IdCardDetectedApiModel() {
    }

    /**
     * Lazy singleton built with double-checked locking on the volatile field.
     */
    public static IdCardDetectedApiModel getInstance() {
        if (instance == null) {
            synchronized (IdCardDetectedApiModel.class) {
                if (instance == null) {
                    instance = new IdCardDetectedApiModel();
                }
            }
        }
        return instance;
    }

    /**
     * Handles the double-side response, where data holds a front object; only front is rewritten,
     * and any other part of data is left as returned.
     */
    private void parseFrontResult(String json) {
        SdkLog.info(TAG, "json received");
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.optString("code");
            // A non-success code, or a response without data, is forwarded unchanged to onResult.
            if (ResultChecker.isSuccessCode(code) && jsonObject.has("data")) {
                String data = jsonObject.getString("data");
                JSONObject dataObject = new JSONObject(data);
                // optString returns an empty string when front is missing, and parsing that
                // throws, so the caller gets onError with 999999.
                String metaJson = dataObject.optString("front");
                JSONObject metadata = new JSONObject(metaJson);
                String message = metadata.optString("message");
                // Masking applies only when the front message is empty or equals INCOMPLETE; any
                // other message leaves name and id_card_no as returned.
                if (StringUtil.isEmpty(message) || INCOMPLETE.equals(message)) {
                    String name = metadata.optString("name");
                    String idCard = metadata.optString("id_card_no");
                    name = DataMasker.mask(name);
                    idCard = DataMasker.mask(idCard);
                    metadata.put("name", name);
                    metadata.put("id_card_no", idCard);
                }
                dataObject.put("front", metadata);
                jsonObject.put("data", dataObject);
            }
            // Server error responses also arrive here, through onResult and not through onError.
            SdkManager.getInstance().onResult(jsonObject.toString());
        } catch (Exception e) {
            // Any exception, including malformed JSON, becomes error 999999 with the exception's
            // text.
            e.printStackTrace();
            String message = e.toString();
            SdkManager.getInstance().onError(999999, message);
        }
    }

    /**
     * Single-side variant. The message key here is msg directly inside data, and masking happens
     * only when side is exactly front, so back-side results pass through untouched.
     */
    private void parseResult(String json, String side) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.optString("code");
            if (ResultChecker.isSuccessCode(code)) {
                String data = jsonObject.getString("data");
                JSONObject dataObject = new JSONObject(data);
                String message = dataObject.optString("msg");
                if ((StringUtil.isEmpty(message) || INCOMPLETE.equals(message)) && "front".equals(side)) {
                    String name = dataObject.optString("name");
                    String idCard = dataObject.optString("id_card_no");
                    name = DataMasker.mask(name);
                    idCard = DataMasker.mask(idCard);
                    dataObject.put("name", name);
                    dataObject.put("id_card_no", idCard);
                    jsonObject.put("data", dataObject);
                }
            }
            SdkManager.getInstance().onResult(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            String message = e.toString();
            SdkManager.getInstance().onError(999999, message);
        }
    }

    /**
     * 身份证单面检测
     *
     * @param imgBytes 字节数据
     */
    private void uploadSingleSide(String token, byte[] imgBytes, final String side) {
        // Same key split as the face upload: the first 16 characters are the cipher key, the rest
        // the IV, and the full key is sent in the headers.
        final String encryptKey = KeyGenerator.generateKey();

        String aesKey = encryptKey.substring(0, 16);
        String iv = encryptKey.substring(16);
        byte[] encryptData = CryptoUtil.encrypt(CryptoUtil.pad(imgBytes),
                aesKey, iv);
        String data = Base64.encodeToString(encryptData, Base64.DEFAULT);

        Map<String, Object> params = RequestParams.createParams(6);
        params.put("platform_type", 2);
        params.put("app_key", AppConfig.getAppKey());
        params.put("auth_token", token);
        params.put("image_type", "BASE64");
        params.put("image", data);
        params.put("side", side);

        HttpRequest request = new HttpRequest(AppConfig.getServerUrl() + "/identity_auth/ocr/new/idCard/v3");

        HttpOptions options = new HttpOptions();
        // Retries are enabled, with 30-second connect and read timeouts, longer than the 10
        // seconds used for face frames.
        options.setRetryEnabled(true);
        options.setConnectTimeout(30 * 1000);
        options.setReadTimeout(30 * 1000);
        Map<String, String> headers = RequestParams.buildHeaders(encryptKey);
        request.send(params, headers, options, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                SdkLog.error(TAG, "onFailure():call=" + message);
                // The HTTP code and message are dropped; the callback receives the generic network
                // exception code 20003 with its message.
                SdkManager.getInstance().onError(ErrorCode.NETWORK_EXCEPTION.getCode(),
                        ErrorCode.NETWORK_EXCEPTION.getMessage());
            }

            @Override
            public void onSuccess(String json) {
                SdkLog.info(TAG, "json received");
                parseResult(json, side);
            }
        });
    }

    /**
     * 身份证双面检测
     *
     * @param frontImgBytes 字节数据
     * @param backImgBytes  字节数据
     */
    private void uploadDoubleSide(String token, byte[] frontImgBytes, byte[] backImgBytes) {
        final String encryptKey = KeyGenerator.generateKey();
        String aesKey = encryptKey.substring(0, 16);
        String iv = encryptKey.substring(16);

        // Both images are encrypted with the same key and IV from a single generated key.
        byte[] frontImgContent = CryptoUtil.encrypt(CryptoUtil.pad(frontImgBytes),
                aesKey, iv);
        String frontImg = Base64.encodeToString(frontImgContent, Base64.DEFAULT);

        byte[] backImgContent = CryptoUtil.encrypt(CryptoUtil.pad(backImgBytes),
                aesKey, iv);
        String backImg = Base64.encodeToString(backImgContent, Base64.DEFAULT);

        Map<String, Object> params = RequestParams.createParams(6);
        params.put("platform_type", 2);
        params.put("app_key", AppConfig.getAppKey());
        params.put("auth_token", token);
        params.put("image_type", "BASE64");
        params.put("front_image", frontImg);
        params.put("back_image", backImg);

        HttpRequest request = new HttpRequest(AppConfig.getServerUrl() + "/identity_auth/ocr/new/idCard/doubleSide/v3");

        HttpOptions options = new HttpOptions();
        options.setRetryEnabled(true);
        options.setConnectTimeout(30 * 1000);
        options.setReadTimeout(30 * 1000);

        Map<String, String> headers = RequestParams.buildHeaders(encryptKey);

        request.send(params, headers, options, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                SdkLog.error(TAG, "onFailure():call=" + message);
                SdkManager.getInstance().onError(ErrorCode.NETWORK_EXCEPTION.getCode(),
                        ErrorCode.NETWORK_EXCEPTION.getMessage());
            }

            @Override
            public void onSuccess(String json) {
                // Double-side responses always go through the front-aware parser, whatever the
                // back result holds.
                parseFrontResult(json);
            }
        });
    }

    @Override
    public void detectDoubleSide(String token, byte[] frontSide, byte[] backSide, LivenessCallback callback) {
        // The callback is registered before the gate check, so it is replaced even when the module
        // is off; in that case no request is made.
        SdkManager.getInstance().setLivenessCallback(callback);
        if (FeatureGate.isEnabled(2)) {// 该模块是否开启
            uploadDoubleSide(token, frontSide, backSide);
        }
    }

    @Override
    public void detectSingleSide(String token, String side, byte[] imageData, LivenessCallback callback) {
        SdkManager.getInstance().setLivenessCallback(callback);
        // Same gate as the double-side path; side is passed on to the request and to parseResult.
        if (FeatureGate.isEnabled(2)) {// 该模块是否开启
            uploadSingleSide(token, imageData, side);
        }
    }
}
