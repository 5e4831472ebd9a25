/*
 * Receives the outcome of liveness video and identity card requests.
 */
package app.liveness.callback;

/**
 * 活体与身份证检测的结果回调，在主线程调用
 */
public interface LivenessCallback {

    /**
     * @param result 服务端返回的 JSON（身份证正面的姓名、号码已脱敏）
     */
    void onResult(String result);

    void onError(int code, String message);
}
