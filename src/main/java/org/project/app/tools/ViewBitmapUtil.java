/*
 * Captures a view by drawing it onto a canvas backed by a new bitmap of the view's current width
 * and height. The view must already be laid out, because Bitmap.createBitmap rejects a zero width
 * or height.
 */
package org.project.app.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 *    desc   : 截取控件图像
 */
public final class ViewBitmapUtil {

    /**
     * Draws the laid-out view into a new bitmap of its size.
     */
    public static Bitmap capture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
