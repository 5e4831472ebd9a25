/*
 * Drives real-name authentication through the form page, the liveness test page and the detection
 * page against a local ApiServer, with ShadowYuvImage registered and native graphics. setUp points
 * both EasyHttp and AppConfig at the server. detect opens the detection page and sends one still
 * face frame to start recording. It then sends eight more frames that either shift a checker
 * pattern or stay identical, which decides whether liveness passes. await drains the main looper
 * for up to about ten seconds.
 */
package com.hjq.demo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hjq.http.EasyHttp;
import com.wandou.plan.R;
import com.wandou.server.ApiServer;

import app.TestSupport;
import app.home.MineFragment;
import app.liveness.AppConfig;
import app.liveness.camera.CameraManager;
import app.liveness.camera.ShadowYuvImage;
import app.liveness.error.DetectState;
import app.liveness.error.ErrorCode;
import app.util.PrefsHelper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvImage.class)
public class AuthFlowTest {

    @Before
    public void setUp() throws Exception {
        // Checks that AppConfig already holds the Robolectric application as its context before
        // the server is started.
        assertSame(RuntimeEnvironment.getApplication(), AppConfig.getContext());
        String url = ApiServer.start(0);
        EasyHttp.setBaseUrl(url);
        // AppConfig gets the URL without its last character, the trailing slash that EasyHttp
        // keeps.
        AppConfig.setServerUrl(url.substring(0, url.length() - 1));
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void realNameFormThenFaceCheckOpensSuccessPage() throws Exception {
        AuthActivity auth = Robolectric.setupActivity(AuthActivity.class);
        // A tap with both fields empty starts nothing.
        auth.findViewById(R.id.btn_auth_next).performClick();
        assertNull(shadowOf(auth).getNextStartedActivity());
        ((EditText) auth.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        auth.findViewById(R.id.btn_auth_next).performClick();

        OnlineAliveDetectedTestActivity test = Robolectric.buildActivity(OnlineAliveDetectedTestActivity.class,
                shadowOf(auth).getNextStartedActivity()).setup().get();
        // logged out, the auth token is refused: a tap on start stays here, a tap once logged in asks again
        test.findViewById(R.id.btnStartDetected).performClick();
        assertNull(shadowOf(test).getNextStartedActivity());
        PrefsHelper.getInstance().put("token", TestSupport.login("13800000001"));
        test.findViewById(R.id.btnStartDetected).performClick();
        // The first tap while logged in fetches an auth token asynchronously. Only the next tap,
        // with authToken set, starts the detection page and passes on the form's name and ID
        // number.
        await(() -> test.authToken != null);
        test.findViewById(R.id.btnStartDetected).performClick();
        Intent next = shadowOf(test).getNextStartedActivity();
        assertEquals("11010519491231002X", next.getStringExtra("idcard"));
        assertEquals("张三", next.getStringExtra("realname"));

        // Moving frames let liveness pass, so the detection page finishes and records a start of
        // the success page.
        OnlineAliveDetectedActivity detect = detect(next, true);
        await(detect::isFinishing);
        OnlineAliveDetectedSuccessActivity success = Robolectric.buildActivity(OnlineAliveDetectedSuccessActivity.class,
                shadowOf(detect).getNextStartedActivity()).setup().get();
        // the member is now real-name authenticated, under the name and number typed in the form
        JsonObject me = TestSupport.call(PrefsHelper.getInstance().getString("token"), "user/info", "{}").getAsJsonObject("data");
        assertEquals("1", me.get("authState").getAsString());
        assertEquals("张三", me.get("realName").getAsString());
        assertEquals("11010519491231002X", me.get("idCard").getAsString());

        // Going home opens HomeActivity on the MineFragment tab and finishes the success page.
        success.findViewById(R.id.btnToHome).performClick();
        Intent home = shadowOf(success).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(MineFragment.class, home.getSerializableExtra("fragmentClass"));
        assertTrue(success.isFinishing());
    }

    @Test
    public void tokenTheServerDidNotIssueIsRefused() throws Exception {
        // An authToken the server never issued: the page must show the server's refusal text and
        // not start recording.
        OnlineAliveDetectedActivity detect = Robolectric.buildActivity(OnlineAliveDetectedActivity.class,
                new Intent().putExtra("authToken", "made-up-token")).setup().get();
        camera().invokePreviewCallback(face(0));
        TextView tip = detect.findViewById(R.id.tv_tip);
        await(() -> tip.getText().toString().equals("app_key 为空或 auth_token 无效"));
        assertFalse(DetectState.videoRecording.get());
    }

    @Test
    public void stillFaceFailsAndOffersRetry() throws Exception {
        // A real auth token but eight identical frames: liveness fails, the retry button appears
        // and the tip shows the not-passed message.
        Intent intent = new Intent().putExtra("authToken", TestSupport.authToken());
        OnlineAliveDetectedActivity detect = detect(intent, false);
        View retry = detect.findViewById(R.id.btn_retry);
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(ErrorCode.ALIVE_DETECTED_NOT_PASS.getMessage(),
                ((TextView) detect.findViewById(R.id.tv_tip)).getText().toString());
    }

    /** Opens the detection page and feeds the camera a face frame, then the recorded frames. */
    private OnlineAliveDetectedActivity detect(Intent intent, boolean moving) throws Exception {
        OnlineAliveDetectedActivity detect = Robolectric.buildActivity(OnlineAliveDetectedActivity.class, intent).setup().get();
        ShadowCamera camera = camera();
        camera.invokePreviewCallback(face(0));
        TextView tip = detect.findViewById(R.id.tv_tip);
        // Recording starts after the first face frame, and the tip then shows the OK text.
        await(DetectState.videoRecording::get);
        assertEquals(detect.getString(R.string.sdk_alive_detect_tip_ok), tip.getText().toString());
        // When moving, phases 1 to 8 shift the checker on every frame; when still, all eight
        // frames use phase 0 and are identical.
        for (int i = 1; i <= 8; i++) {
            camera.invokePreviewCallback(face(moving ? i : 0));
        }
        return detect;
    }

    /**
     * Reads CameraManager's private camera field by reflection to reach its ShadowCamera, through
     * which the test pushes preview frames. The detection page must be set up first so that the
     * camera exists.
     */
    private static ShadowCamera camera() throws Exception {
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return shadowOf((Camera) field.get(CameraManager.getInstance()));
    }

    /** An NV21 frame: grey background, a wide skin-tone patch with a 2-pixel checker shifted by phase. */
    private static byte[] face(int phase) {
        // The frame is sized to the preview. NV21 holds w*h luma bytes followed by w*h/2
        // interleaved chroma bytes, so 640x480 gives 460800 bytes.
        Camera.Size size = CameraManager.getInstance().getPreviewSize();
        int w = size.width, h = size.height;
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The skin patch covers the middle three quarters of the width and the middle
                // three fifths of the height.
                boolean skin = x >= w / 8 && x < w * 7 / 8 && y >= h / 5 && y < h * 4 / 5;
                // Outside the patch luma is 60. Inside, 2x2 cells alternate 120 and 180 by the
                // parity of (x+phase)/2 + y/2, so adding 2 to phase flips every cell and adding 1
                // flips half the columns.
                frame[y * w + x] = (byte) (!skin ? 60 : ((x + phase) / 2 + y / 2) % 2 == 0 ? 120 : 180);
                // Each 2x2 block shares one chroma pair at row y/2 of the chroma plane, with the
                // column rounded down to even. The pair is written once per pixel of the block,
                // with the same values each time.
                int uv = w * h + (y / 2) * w + (x & ~1);
                frame[uv] = (byte) (skin ? 150 : 128);
                frame[uv + 1] = (byte) (skin ? 110 : 128);
            }
        }
        return frame;
    }

    /**
     * Up to 1000 rounds of 10 ms, about ten seconds, then a final assertion, so a timeout fails
     * the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
