/*
 * Encodes text into a ZXing BitMatrix of the requested size, then copies it pixel by pixel into an
 * ARGB_8888 bitmap.
 */
package org.project.app.tools;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 *    desc   : 二维码生成
 */
public final class QrCodeUtil {

    /**
     * Encodes the text as a black-on-white QR code bitmap of the given size.
     */
    public static Bitmap createQrCode(String text, int width, int height) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            // An encoding failure surfaces as IllegalArgumentException, so callers see no checked
            // exception.
            throw new IllegalArgumentException(e);
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row at index y * width + x; with width 200, point (3,
                // 2) lands at index 403. Set modules become black and all others white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
