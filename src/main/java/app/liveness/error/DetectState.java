/*
 * Process-wide flags that threads share as AtomicBooleans. reset clears all three before a new
 * detection run, as DetectRouter.start does.
 */
package app.liveness.error;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 检测过程的状态标记
 */
public class DetectState {

    /** 人脸质量检测已通过 */
    public static final AtomicBoolean picDetectSuccess = new AtomicBoolean();

    /** 正在检测一帧 */
    public static final AtomicBoolean picDetecting = new AtomicBoolean();

    /** 正在录制视频帧 */
    public static final AtomicBoolean videoRecording = new AtomicBoolean();

    public static void reset() {
        picDetectSuccess.set(false);
        picDetecting.set(false);
        videoRecording.set(false);
    }
}
