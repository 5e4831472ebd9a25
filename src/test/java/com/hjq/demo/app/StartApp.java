/*
 * Drives the real launch path with native graphics. It points EasyHttp at a local ApiServer,
 * launches the launcher activity, waits until that activity is finishing and has started another,
 * then launches the started one and gives it about two seconds before dumping it. Texts come from
 * a depth-first walk of the decor view. The screenshot is drawn onto a bitmap the size of the
 * laid-out decor.
 */
package com.hjq.demo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.wandou.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Host run, not a test: starts the API server and the app from its launcher activity, lets the
 * splash run, then prints the screen reached with its visible texts and saves it as
 * target/start-screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        EasyHttp.setBaseUrl(ApiServer.start(0));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = launch(intent);
        // Loops while the first screen is still running or has finished without a recorded start.
        // The assignment in the condition keeps the next intent, so the loop exits holding it.
        // There is no iteration limit, so a screen that never hands over keeps this loop running.
        while (!screen.isFinishing() || (intent = shadowOf(screen).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        screen = launch(intent);
        // Twenty rounds of 100 ms idle give the second screen about two seconds of main-looper
        // time for its requests and views to settle.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        printTexts(decor);
        // Bitmap.createBitmap rejects a zero width or height, so this relies on the decor having
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
        ApiServer.stop();
    }

    /**
     * Loads the intent's component class by name and builds it with that intent, so the launched
     * activity receives the same extras.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // Only shown TextViews print. An empty one prints its hint in brackets, and one with
            // neither text nor hint is skipped.
            if (text.length() > 0 || text.getHint() != null) {
                System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
            }
        }
        // Recurses into every child whatever its visibility; the isShown check above filters the
        // hidden ones.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
