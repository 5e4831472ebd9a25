/*
 * Singleton front for the face liveness flow: it binds the camera preview surface, registers the
 * detect listener with SdkManager and hands starts to DetectRouter. When a detection ends, it
 * resets detection state, releases the camera and the task, then passes the result to the current
 * AuthSession.
 */
package app.liveness.facade;

import android.view.SurfaceHolder;

import app.liveness.callback.DetectListener;
import app.liveness.callback.ResultListener;
import app.liveness.callback.router.DetectRouter;
import app.liveness.camera.CameraManager;
import app.liveness.error.DetectState;
import app.liveness.manager.SdkManager;
import app.liveness.model.DetectTask;
import app.liveness.session.AuthSession;

/**
 * 活体检测的控制类，负责控制活体和拍照的状态以及相关的接口
 */
public class DetectController {

    private volatile static DetectController instance;

    private DetectController() {
    }

    /**
     * Double-checked locking on the volatile field creates the single instance lazily.
     */
    public static DetectController getInstance() {
        if (instance == null) {
            synchronized (DetectController.class) {
                if (instance == null) {
                    instance = new DetectController();
                }
            }
        }

        return instance;
    }

    /**
     * Resets the shared detection flags, stops the preview before releasing the camera, then stops
     * and clears the DetectTask, so a later detection starts from clean state.
     */
    private void stopAll() {
        DetectState.reset();
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().releaseCamera();
        DetectTask.getInstance().stop();
        DetectTask.getInstance().clear();
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        CameraManager.getInstance().bindPreview(holder);
    }

    public void setListener(DetectListener listener) {
        SdkManager.getInstance().setDetectListener(listener);
    }

    public void startDetect(AuthSession session, ResultListener listener) {
        DetectRouter.detectRouter().start(session, listener);
    }

    @Deprecated
    public void release() {
        stopAll();
    }

    /**
     * @param result 当次活体检测结果
     */
    public void finishDetect(String result) {
        stopAll();
        // Cleanup has already run, so a missing session leaves the result undelivered, and an
        // exception from finish is only printed.
        try {
            AuthSession session = SdkManager.getInstance().getAuthSession();
            if (session != null) {
                session.finish(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
