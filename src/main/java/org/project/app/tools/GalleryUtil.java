/*
 * Static helper that inserts a new MediaStore image entry named "share_" plus the current millis
 * with a .png extension, writes the bitmap into it as PNG, and returns the entry's Uri.
 */
package org.project.app.tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 *    desc   : 保存图片到相册
 */
public final class GalleryUtil {

    /**
     * Adds the bitmap to the gallery through MediaStore as a PNG and returns its new entry.
     */
    public static Uri saveImage(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives saves made in different milliseconds distinct display
        // names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = context.getContentResolver();
        // The gallery row is created first, and the returned Uri is the target of the output
        // stream below.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // An IOException is rethrown unchecked, so callers handle no checked exception.
            throw new IllegalStateException(e);
        }
        return uri;
    }
}
