/*
 * Runs one liveness capture as a singleton. start arms a 30-second timeout on the main looper and
 * starts the camera preview with this object as the frame callback. While running, each preview
 * frame goes to FaceDetectApiModel.detectPicture, which reports back through onSuccess and
 * onPicture; onSuccess raises the shared videoRecording flag and onPicture collects frames. When
 * the eighth frame arrives, upload encodes the collected frames into one MJPEG file in the cache
 * directory and sends it with a JSON description to LivenessFacade.detectAlive. Every outcome,
 * whether success, error or timeout, goes through finish, which forwards to DetectController only
 * while running is set.
 */
package app.liveness.model;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import app.liveness.AppConfig;
import app.liveness.callback.LivenessCallback;
import app.liveness.callback.ResultCallback;
import app.liveness.camera.CameraManager;
import app.liveness.camera.ImageEncoder;
import app.liveness.error.DetectState;
import app.liveness.error.ErrorCode;
import app.liveness.facade.DetectController;
import app.liveness.facade.LivenessFacade;
import app.liveness.manager.SdkManager;
import app.liveness.session.AuthSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一次活体检测任务：预览帧逐帧做人脸质量检测，通过后录下 VIDEO_FRAMES 帧，写成 MJPEG 视频
 * （JPEG 帧首尾相接）交给活体验证，结果经 DetectController.finishDetect 交给会话。
 * TIMEOUT 内没有结果则以超时结束。
 */
public class DetectTask implements Camera.PreviewCallback, ResultCallback {

    /**
     * Frame count that triggers the upload; onPicture compares with ==, so the upload fires once,
     * when the list reaches exactly this size.
     */
    private static final int VIDEO_FRAMES = 8;

    /**
     * Milliseconds from start until the timeout runnable reports ALIVE_DETECTED_TIMEOUT: 30 * 1000
     * = 30000.
     */
    private static final long TIMEOUT = 30 * 1000;

    /**
     * volatile so the double-checked lock in getInstance never hands out a reference to a
     * half-constructed object.
     */
    private static volatile DetectTask instance;

    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Raw preview buffers in arrival order; they are emptied only by clear, which start calls.
     */
    private final List<byte[]> frames = new ArrayList<>();

    /**
     * Kept in one field so stop can cancel this exact runnable with removeCallbacks.
     */
    private final Runnable timeout = () -> finish(error(ErrorCode.ALIVE_DETECTED_TIMEOUT.getCode(),
            ErrorCode.ALIVE_DETECTED_TIMEOUT.getMessage()));

    /**
     * volatile so a write in start or stop is seen by whichever thread delivers frames or results.
     */
    private volatile boolean running;

    private DetectTask() {
    }

    public static DetectTask getInstance() {
        if (instance == null) {
            synchronized (DetectTask.class) {
                if (instance == null) {
                    instance = new DetectTask();
                }
            }
        }
        return instance;
    }

    /**
     * Frames are cleared before running is set, so no stale frames from an earlier run mix in, and
     * the timeout is armed before any preview frame can arrive.
     */
    public void start() {
        clear();
        running = true;
        handler.postDelayed(timeout, TIMEOUT);
        CameraManager.getInstance().startPreview(this);
    }

    /**
     * Clearing running drops later frames and makes finish ignore late results; the collected
     * frames stay until the next clear.
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(timeout);
    }

    public void clear() {
        frames.clear();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive after stop are dropped here without detection.
        if (running) {
            FaceDetectApiModel.getInstance().detectPicture(data, this);
        }
    }

    @Override
    public void onSuccess() {
        // Marks that recording has begun; onPicture resets the flag once the eighth frame is in.
        DetectState.videoRecording.set(true);
    }

    @Override
    public void onPicture(byte[] data) {
        frames.add(data);
        if (frames.size() == VIDEO_FRAMES) {
            DetectState.videoRecording.set(false);
            upload();
        }
    }

    private void upload() {
        // The frames are raw preview buffers, so the encoder needs the current preview size to
        // turn each one into a JPEG.
        Camera.Size size = CameraManager.getInstance().getPreviewSize();
        File video = new File(AppConfig.getContext().getCacheDir(), "alive_video.mjpeg");
        // Writing the JPEGs back to back with nothing between them yields the MJPEG file;
        // try-with-resources closes the stream before the upload reads the path.
        try (FileOutputStream out = new FileOutputStream(video)) {
            for (byte[] frame : frames) {
                out.write(ImageEncoder.encode(frame, size.width, size.height));
            }
        } catch (IOException e) {
            // A write failure ends the task with VIDEO_PARSE_ERROR and skips the upload.
            finish(error(ErrorCode.VIDEO_PARSE_ERROR.getCode(), ErrorCode.VIDEO_PARSE_ERROR.getMessage()));
            return;
        }
        AuthSession session = SdkManager.getInstance().getAuthSession();
        // 所认证的姓名、身份证号随视频说明一起上传
        String data = "{\"format\":\"mjpeg\",\"frame_count\":" + frames.size() + ",\"name\":"
                + JSONObject.quote(session.getRealName()) + ",\"id_card_no\":" + JSONObject.quote(session.getIdCard()) + "}";
        // Both callback paths go through finish, so a result is passed on only if the task is
        // still running.
        LivenessFacade.getInstance().detectAlive(session.getAuthToken(), video.getPath(), data, new LivenessCallback() {
            @Override
            public void onResult(String result) {
                finish(result);
            }

            @Override
            public void onError(int code, String message) {
                finish(error(code, message));
            }
        });
    }

    private void finish(String result) {
        if (running) {
            DetectController.getInstance().finishDetect(result);
        }
    }

    /**
     * Builds the error JSON with the code as a quoted string; for example, error(5, "x") gives
     * {"code":"5","message":"x"}. JSONObject.quote escapes the message.
     */
    private static String error(int code, String message) {
        return "{\"code\":\"" + code + "\",\"message\":" + JSONObject.quote(message) + "}";
    }
}
