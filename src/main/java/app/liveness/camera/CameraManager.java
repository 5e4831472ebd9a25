/*
 * Lazily created singleton around the front camera, using the android.hardware.Camera API.
 * bindPreview and startPreview can be called in either order, since the holder is stored and
 * applied whenever a camera is open. startPreview opens the camera if needed. stopPreview halts
 * frame delivery but keeps the camera open. releaseCamera frees it, so the next startPreview
 * reopens it.
 */
package app.liveness.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 前置摄像头：打开、预览（NV21 帧交给回调）、停止和释放。预览尺寸在释放后仍保留。
 */
public class CameraManager {

    private static volatile CameraManager instance;

    private Camera camera;

    private SurfaceHolder holder;

    private volatile Camera.Size previewSize;

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null) {
                    instance = new CameraManager();
                }
            }
        }
        return instance;
    }

    public void bindPreview(SurfaceHolder holder) {
        this.holder = holder;
        if (camera != null) {
            setDisplay();
        }
    }

    public void startPreview(Camera.PreviewCallback callback) {
        if (camera == null) {
            // Opens the first front-facing camera, or camera 0 when none faces front.
            camera = Camera.open(frontCameraId());
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        // Read back after setParameters, so this is the size the camera actually uses. Consumers
        // need it to decode the NV21 frame buffers.
        previewSize = camera.getParameters().getPreviewSize();
        // Rotates only the on-screen preview by 90 degrees; the frames passed to the callback are
        // not rotated.
        camera.setDisplayOrientation(90);
        setDisplay();
        camera.setPreviewCallback(callback);
        camera.startPreview();
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public void stopPreview() {
        if (camera != null) {
            // The callback is cleared first, so no frames arrive after stopping.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            // Cleared so that a later startPreview opens the camera again.
            camera = null;
        }
    }

    private void setDisplay() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }
}
