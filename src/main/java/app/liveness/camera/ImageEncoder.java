/*
 * Compresses a Bitmap or a whole NV21 frame into JPEG bytes at quality 80.
 */
package app.liveness.camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * JPEG 编码
 */
public class ImageEncoder {

    private static final int QUALITY = 80;

    public static byte[] encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return out.toByteArray();
    }

    /**
     * @param nv21 一帧预览数据
     */
    public static byte[] encode(byte[] nv21, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Null strides let YuvImage assume tightly packed rows, so width and height must match the
        // buffer; the crop rectangle covers the full frame.
        new YuvImage(nv21, ImageFormat.NV21, width, height, null)
                .compressToJpeg(new Rect(0, 0, width, height), QUALITY, out);
        return out.toByteArray();
    }
}
