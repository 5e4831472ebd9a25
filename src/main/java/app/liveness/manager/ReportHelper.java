/*
 * Static helpers that deliver detection tips, success and failure to the current DetectListener,
 * posting each call to the main thread through SdkManager. The face flag is set separately and
 * attached to each tip.
 */
package app.liveness.manager;

import app.liveness.callback.DetectListener;

/**
 * 把人脸检测的进展报给 DetectListener（主线程）
 */
public class ReportHelper {

    private static volatile boolean faceDetected;

    public static void setFaceDetected(boolean detected) {
        faceDetected = detected;
    }

    public static void reportResult(final String tip) {
        // Read on the calling thread, so the tip carries the flag as it was when reported, even if
        // it changes before the post runs.
        final boolean detected = faceDetected;
        report(listener -> listener.onTip(tip, detected));
    }

    public static void reportSuccess() {
        report(DetectListener::onPassed);
    }

    public static void reportFailure(final String code, final String message) {
        report(listener -> listener.onFailure(code, message));
    }

    private interface Report {
        void to(DetectListener listener);
    }

    private static void report(final Report report) {
        // The listener is fetched at report time; without one, nothing is posted.
        final DetectListener listener = SdkManager.getInstance().getDetectListener();
        if (listener != null) {
            SdkManager.getInstance().runOnMain(() -> report.to(listener));
        }
    }
}
