/*
 * Replaces YuvImage.compressToJpeg under Robolectric for NV21 frames. Each pixel in the requested
 * rectangle is turned into an opaque ARGB value with fixed YUV-to-RGB coefficients. The Bitmap's
 * own JPEG compression then writes the stream, which is why native graphics mode is required.
 */
package app.liveness.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The JPEG encoder of the device for NV21 frames, which Robolectric lacks: converts to ARGB and
 * lets the native Bitmap write the JPEG (needs GraphicsMode NATIVE).
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {

    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        int w = real.getWidth(), h = real.getHeight();
        byte[] yuv = real.getYuvData();
        // The output array has only the rectangle's size, so each pixel's index is shifted by
        // rect.left and rect.top.
        int[] argb = new int[rect.width() * rect.height()];
        for (int y = rect.top; y < rect.bottom; y++) {
            for (int x = rect.left; x < rect.right; x++) {
                // NV21 has a full-size luma plane of w*h bytes, then rows of interleaved chroma
                // pairs, one pair per 2x2 block. For x=5, y=3 the pair starts at w*h + 1*w + 4.
                int l = yuv[y * w + x] & 0xFF, uv = w * h + (y / 2) * w + (x & ~1);
                // V comes before U in each pair, and both are centred on 128.
                int v = (yuv[uv] & 0xFF) - 128, u = (yuv[uv + 1] & 0xFF) - 128;
                int r = clamp(l + 1.402 * v), g = clamp(l - 0.344 * u - 0.714 * v), b = clamp(l + 1.772 * u);
                argb[(y - rect.top) * rect.width() + x - rect.left] = 0xFF000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    /**
     * Limits a channel to 0..255 and then truncates it, so 300.7 gives 255, -3 gives 0 and 99.9
     * gives 99.
     */
    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}
