/*
 * Runs the update dialog against a local ApiServer with a checksum set. It checks that the
 * download ends with the failed status text, leaves no APK in the app's external Downloads folder
 * and posts no notification. The download finishes off the main thread, so until polls while
 * draining the main looper.
 */
package app.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.wandou.plan.R;
import com.wandou.server.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * Runs after every test, also when an assertion failed, so the server started in the test is
     * always stopped.
     */
    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void aBadChecksumFailsTheDownloadAndDeletesTheFile() throws Exception {
        String url = ApiServer.start(0);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpdateDialogs.UpdateDialog builder = new UpdateDialogs.UpdateDialog(activity).setTitle("2.0.0")
                .setDownloadUrl(url + "files/wandou-2.0.0.apk").setChecksum("00000000000000000000000000000000");
        builder.show();
        TextView update = builder.findViewById(R.id.tv_update_update);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // The file the dialog would write: the app name, then "_v", then the version given to
        // setTitle.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                activity.getString(R.string.app_name) + "_v2.0.0.apk");

        update.performClick();
        until(() -> activity.getString(R.string.update_status_failed).equals(update.getText().toString()));
        assertFalse(apk.exists());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, and idles the main looper each round so
     * queued UI updates run. It then asserts once more, so a timeout fails the test.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
