/*
 * Process-wide singleton that holds the current AuthSession, DetectListener and LivenessCallback
 * in volatile fields any thread can read. onResult and onError take a snapshot of the callback and
 * post the call to the main looper. Callers on worker threads therefore never invoke the callback
 * directly.
 */
package app.liveness.manager;

import android.os.Handler;
import android.os.Looper;

import app.liveness.callback.DetectListener;
import app.liveness.callback.LivenessCallback;
import app.liveness.session.AuthSession;

/**
 * 保存当前的认证会话与回调，并把结果转到主线程
 */
public class SdkManager {

    private static volatile SdkManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile AuthSession authSession;

    private volatile DetectListener detectListener;

    private volatile LivenessCallback livenessCallback;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        // Double-checked locking; because the field is volatile, other threads see a fully built
        // instance.
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public AuthSession getAuthSession() {
        return authSession;
    }

    public void setAuthSession(AuthSession authSession) {
        this.authSession = authSession;
    }

    public DetectListener getDetectListener() {
        return detectListener;
    }

    public void setDetectListener(DetectListener detectListener) {
        this.detectListener = detectListener;
    }

    public void setLivenessCallback(LivenessCallback livenessCallback) {
        this.livenessCallback = livenessCallback;
    }

    public void onResult(final String result) {
        // Copied before posting, so a later setLivenessCallback does not redirect a result that is
        // already queued. With no callback set, the result is dropped.
        final LivenessCallback callback = livenessCallback;
        if (callback != null) {
            runOnMain(() -> callback.onResult(result));
        }
    }

    public void onError(final int code, final String message) {
        final LivenessCallback callback = livenessCallback;
        if (callback != null) {
            runOnMain(() -> callback.onError(code, message));
        }
    }

    public void runOnMain(Runnable runnable) {
        // Always posts, even from the main thread, so the call runs after the current message
        // finishes.
        handler.post(runnable);
    }
}
