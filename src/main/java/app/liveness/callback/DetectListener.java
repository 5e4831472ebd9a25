package app.liveness.callback;

/**
 * 活体检测过程的提示，在主线程调用
 */
public interface DetectListener {

    /**
     * 每处理一帧后的提示语
     *
     * @param faceDetected 当前是否检测到人脸
     */
    void onTip(String tip, boolean faceDetected);

    /**
     * 人脸质量检测通过，开始录制
     */
    void onPassed();

    /**
     * 某一帧检测失败（服务端错误码或网络异常），检测继续
     */
    void onFailure(String code, String message);
}
