/*
 * Runs DetectController through a start and a finish on the Robolectric camera shadow. It checks
 * that finishDetect stops and releases the camera and clears DetectState.picDetectSuccess. It also
 * checks that the session callback receives the result string exactly once. The main looper is
 * advanced a full minute, so any timeout still scheduled would have fired and added a second
 * result.
 */
package app.liveness.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import app.liveness.AppConfig;
import app.liveness.camera.CameraManager;
import app.liveness.error.DetectState;
import app.liveness.session.AuthSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class DetectControllerTest {

    @Test
    public void finishDetectTearsDownThenTellsTheSession() throws Exception {
        AppConfig.setContext(RuntimeEnvironment.getApplication(), "test");
        List<String> results = new ArrayList<>();
        DetectController controller = DetectController.getInstance();
        controller.startDetect(new AuthSession("token", null, null), results::add);
        // The camera field is private, so reflection reads it to reach its shadow; renaming that
        // field in CameraManager breaks this test.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        ShadowCamera camera = shadowOf((Camera) field.get(CameraManager.getInstance()));
        assertTrue(camera.isPreviewing());
        // Set to true first, so that the later false proves finishDetect reset it.
        DetectState.picDetectSuccess.set(true);

        controller.finishDetect("{\"code\":\"000000\"}");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);

        assertFalse(camera.isPreviewing());
        assertTrue(camera.isReleased());
        assertFalse(DetectState.picDetectSuccess.get());
        // The session got this result only: the task's timeout was cancelled with the teardown.
        assertEquals(List.of("{\"code\":\"000000\"}"), results);
    }
}
