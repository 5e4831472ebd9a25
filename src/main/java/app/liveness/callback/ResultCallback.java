package app.liveness.callback;

/**
 * 人脸质量检测的回调
 */
public interface ResultCallback {

    /**
     * 人脸质量检测通过
     */
    void onSuccess();

    /**
     * 录制视频期间的每一帧预览数据（NV21）
     */
    void onPicture(byte[] data);
}
