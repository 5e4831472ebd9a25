/*
 * Tests SdkLauncher and XswWebViewActivity. openHome starts the web screen with a signed URL,
 * which the WebView then loads. The file chooser first asks for storage permissions, then starts
 * an image pick and returns the picked Uri, or null when they are denied. Other tests cover an
 * unknown result after recreation, keyboard hooks on layout, and back, which walks WebView history
 * before finishing.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.prirovel.xswsdk.activity.XswWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SdkLauncherTest {

    @Test
    public void openHomeLoadsTheSignedUrlInTheWebView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkLauncher.setUserInfo(new UserInfo("a1", "s9"));
        SdkLauncher.openHome(host, "42");

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(XswWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // MD5 of "a1-s9:sdkUserId=42&", upper-case
        String url = SdkLauncher.baseUrl + "?channelId=a1&userId=42&sign=ACCA50B95635EF62482CDC19531F79AC&showAllBackBtn=false";
        assertEquals(url, intent.getStringExtra("url"));

        XswWebViewActivity web = Robolectric.buildActivity(XswWebViewActivity.class, intent).setup().get();
        // The activity reads the url extra and loads it into its WebView unchanged.
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void fileChooserAsksStorageThenPicksAnImage() {
        XswWebViewActivity web = page(XswWebViewActivity.class).setup().get();
        List<Uri[]> answers = new ArrayList<>();
        // No FileChooserParams are passed; the callback collects whatever Uri array the activity
        // answers with.
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, answers::add, null);

        assertArrayEquals(XswWebViewActivity.getStoragePermissions(),
                shadowOf(web).getLastRequestedPermission().requestedPermissions);
        // Request code 333 with both results 0, PERMISSION_GRANTED, lets the activity go on to
        // start the pick intent.
        web.onRequestPermissionsResult(333, XswWebViewActivity.getStoragePermissions(), new int[]{0, 0});
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // A pick result names no MIME type
        Uri image = Uri.parse("file:///sdcard/DCIM/a.jpg");
        // receiveResult hands the activity a result for the same intent it started, carrying only
        // the image Uri.
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{image}, answers.get(0));
    }

    @Test
    public void deniedStorageAnswersTheFileChooserWithNothing() {
        XswWebViewActivity web = page(XswWebViewActivity.class).setup().get();
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, answers::add, null);

        // -1 is PERMISSION_DENIED; the chooser callback is then answered exactly once, with null.
        web.onRequestPermissionsResult(333, XswWebViewActivity.getStoragePermissions(), new int[]{-1, -1});
        assertEquals(1, answers.size());
        assertEquals(null, answers.get(0));
    }

    @Test
    public void aPickResultAfterTheScreenIsRecreatedIsDropped() {
        // The recreated instance gets a request code it never issued, canceled and without data,
        // and must not finish.
        XswWebViewActivity web = page(XswWebViewActivity.class).setup().recreate().get();
        web.onActivityResult(1234, Activity.RESULT_CANCELED, null);
        assertFalse(web.isFinishing());
    }

    /**
     * Subclass that counts onKeyboardHidden calls, so the test can see the hook fire.
     */
    public static class KeyboardWatcher extends XswWebViewActivity {
        int hidden;

        @Override
        public void onKeyboardHidden() {
            hidden++;
        }
    }

    @Test
    public void keyboardHooksRunOnLayout() {
        KeyboardWatcher web = page(KeyboardWatcher.class).setup().get();
        // Forcing a layout pass and idling the main looper runs the activity's layout listener,
        // which is expected to call the hidden hook at least once.
        web.findViewById(android.R.id.content).requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.hidden > 0);
    }

    /** The task hall screen on the page's start address. */
    private static <A extends XswWebViewActivity> ActivityController<A> page(Class<A> type) {
        return Robolectric.buildActivity(type, new Intent().putExtra("url", "https://h5.taskhall.example/#/"));
    }

    @Test
    public void backGoesBackInThePageThenClosesIt() {
        XswWebViewActivity web = page(XswWebViewActivity.class).setup().get();
        // Two history entries, the start address then a sub-page: the first back returns to the
        // start, and the second, with no history left, finishes the screen.
        shadowOf(web.webView).pushEntryToHistory("https://h5.taskhall.example/#/");
        shadowOf(web.webView).pushEntryToHistory("https://h5.taskhall.example/#/pages/mine/mine");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        web.dispatchKeyEvent(back);
        assertFalse(web.isFinishing());
        assertEquals("https://h5.taskhall.example/#/", web.webView.getUrl());
        web.dispatchKeyEvent(back);
        assertTrue(web.isFinishing());
    }
}
