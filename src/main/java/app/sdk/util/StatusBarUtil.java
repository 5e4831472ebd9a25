/*
 * Static helpers that change the activity window's status bar. They size a spacer view to the
 * system status bar height, paint the bar in a darkened colour, and switch the icon shade through
 * the light-status-bar flag on the decor view. setStatusBarMode combines letting the window draw
 * the bar background with choosing the icon shade.
 */
package app.sdk.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, icon shade and a placeholder view as tall as the status bar.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Sizes the placeholder view to the status bar height.
     */
    public static void setStatusBarView(Activity activity, View view) {
        if (view == null) {
            return;
        }
        // Looks up the platform dimen by name; getIdentifier returns 0 when it is absent, and the
        // view then gets height 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The view must already have layout params, because their height is changed in place.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(params);
    }

    /**
     * Paints the status bar in color, darkened by statusBarAlpha (0 keeps the color as it is).
     */
    public static void setColor(Activity activity, int statusBarAlpha, int color) {
        // a is the share of brightness kept: alpha 0 gives a = 1 and leaves the colour unchanged,
        // 255 gives 0 and black, and values in between scale each channel linearly, truncating
        // toward zero.
        float a = 1 - statusBarAlpha / 255f;
        Window window = activity.getWindow();
        // The translucent flag is cleared and the draws-background flag is set, otherwise
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Alpha is forced to 255, so the bar is opaque whatever alpha the colour carried.
        window.setStatusBarColor(Color.argb(255, (int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
    }

    /**
     * Lets the window draw the status bar background; a dark bar gets light icons, a light bar dark ones.
     */
    public static void setStatusBarMode(Activity activity, boolean drawsBackground, boolean darkBar) {
        if (drawsBackground) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // Inverted because a dark bar needs light icons, which means clearing the light-status-bar
        // flag.
        setDarkIcons(activity, !darkBar);
    }

    public static void setDarkIcons(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // Read-modify-write keeps the other system UI flags; only the light-status-bar bit
        // changes.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
