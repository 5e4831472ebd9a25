/*
 * Runs FaceDetectApiModel.detectPicture against a local HTTP server whose /identity_auth reply is
 * swapped before each call. It checks which tip the quality rules send to the DetectListener for
 * each face description. Each detect call resets DetectState, sends a blank NV21 frame sized to
 * the camera preview, and pumps the main looper until a new tip arrives. Only the fully passing
 * face counts as a success and sets DetectState.picDetectSuccess. The YuvImage shadow and native
 * graphics mode let the frame be encoded to JPEG.
 */
package app.liveness.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import app.liveness.AppConfig;
import app.liveness.R;
import app.liveness.callback.DetectListener;
import app.liveness.callback.ResultCallback;
import app.liveness.camera.CameraManager;
import app.liveness.camera.ShadowYuvImage;
import app.liveness.error.DetectState;
import app.liveness.manager.SdkManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvImage.class)
public class FaceDetectApiModelTest {

    private HttpServer server;
    /**
     * Written on the test thread and read on the server's handler thread, hence volatile.
     */
    private volatile String reply;
    private final List<String> tips = new ArrayList<>();
    private int passes;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void qualityRulesPickOneTip() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the server
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/identity_auth", exchange -> {
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        AppConfig.setContext(RuntimeEnvironment.getApplication(), "test");
        AppConfig.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort());
        SdkManager.getInstance().setDetectListener(new DetectListener() {
            public void onTip(String tip, boolean faceDetected) { tips.add(tip); }
            public void onPassed() { }
            public void onFailure(String code, String message) { }
        });
        // The preview must be running so that getPreviewSize has a size; the face widths and
        // heights below are fractions of it.
        CameraManager.getInstance().startPreview(null);
        Camera.Size size = CameraManager.getInstance().getPreviewSize();
        int w = size.width, h = size.height;

        // An error code with no face list still produces the start tip.
        assertEquals(tip(R.string.sdk_alive_detect_tip_start), detect("{\"code\":\"222202\",\"message\":\"no face\"}"));
        // Completeness 0 on a sixth-size face gives the start tip, while the same completeness on
        // a half-size face on the next line gives the face tip.
        assertEquals(tip(R.string.sdk_alive_detect_tip_start), detect(face(0, w / 6, h / 6, 0, 100, 0.1, 0.1)));
        assertEquals(tip(R.string.sdk_alive_detect_tip_face), detect(face(0, w / 2, h / 2, 0, 100, 0.1, 0.1)));
        // A complete face a third of the frame wide gives the distance tip; half wide with yaw 25
        // on the next line falls back to the start tip.
        assertEquals(tip(R.string.sdk_alive_detect_tip_distance), detect(face(1, w / 3, h / 3, 0, 100, 0.1, 0.1)));
        assertEquals(tip(R.string.sdk_alive_detect_tip_start), detect(face(1, w / 2, h / 3, 25, 100, 0.1, 0.1)));
        // Full-frame faces now change one quality field at a time: illumination 40, blur 0.7, then
        // left-eye occlusion 0.61. Each gives its own tip and none counts as a pass.
        assertEquals(tip(R.string.sdk_alive_detect_tip_illumination), detect(face(1, w, h, 0, 40, 0.9, 0.9)));
        assertEquals(tip(R.string.sdk_alive_detect_tip_blur), detect(face(1, w, h, 0, 100, 0.7, 0.9)));
        assertEquals(tip(R.string.sdk_alive_detect_tip_occlusion), detect(face(1, w, h, 0, 100, 0.1, 0.61)));
        assertEquals(0, passes);
        // Yaw -20, blur 0.1 and occlusion 0.6 pass, so occlusion 0.6 is accepted where 0.61 was
        // not.
        assertEquals(tip(R.string.sdk_alive_detect_tip_ok), detect(face(1, w, h, -20, 100, 0.1, 0.6)));
        assertEquals(1, passes);
        assertTrue(DetectState.picDetectSuccess.get());
    }

    private String detect(String json) throws InterruptedException {
        reply = json;
        int count = tips.size();
        DetectState.reset();
        Camera.Size size = CameraManager.getInstance().getPreviewSize();
        // The frame is width*height*3/2 bytes, the NV21 size; 640x480 would give 460800.
        FaceDetectApiModel.getInstance().detectPicture(new byte[size.width * size.height * 3 / 2], new ResultCallback() {
            public void onSuccess() { passes++; }
            public void onPicture(byte[] data) { }
        });
        // Polls up to 500 times 10 ms apart, about 5 s. Sleeping gives the HTTP thread time to
        // answer, and idling runs the tip callbacks posted to the main looper. tips.get(count)
        // throws if no tip came.
        for (int i = 0; i < 500 && tips.size() == count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return tips.get(count);
    }

    /**
     * Builds a one-face success reply in which only completeness, location size, yaw,
     * illumination, blur and left-eye occlusion vary; pitch and roll stay 0.
     */
    private static String face(int completeness, int width, int height, int yaw, int light, double blur, double eye) {
        return "{\"code\":\"000000\",\"message\":\"ok\",\"data\":{\"face_list\":[{\"quality\":{\"completeness\":"
                + completeness + ",\"illumination\":" + light + ",\"blur\":" + blur + ",\"occlusion\":{\"left_eye\":"
                + eye + "}},\"location\":{\"width\":" + width + ",\"height\":" + height + "},\"angle\":{\"yaw\":"
                + yaw + ",\"pitch\":0,\"roll\":0}}]}}";
    }

    private static String tip(int id) {
        return AppConfig.getContext().getString(id);
    }
}
