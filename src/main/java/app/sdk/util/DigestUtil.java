/*
 * Computes the MD5 of the text's UTF-8 bytes and returns it as 32 lower-case hex characters, two
 * per byte.
 */
package app.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of the sign text, as lower-case hex.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking gives a value from 0 to 255, and %02x keeps a leading zero, so each byte
                // prints as exactly two digits; for example, 0x0a prints as 0a.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this wraps an exception
            // that is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
