/*
 * Pads data with PKCS#7 and encrypts it with AES in CBC mode, using the key and vector strings as
 * their UTF-8 bytes. Callers must run pad before encrypt, because the cipher adds no padding and
 * rejects input whose length is not a multiple of 16.
 */
package app.wifi;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC 加密；数据先由 pad 补齐到 16 字节的整数倍（PKCS#7）
 */
public class CryptoUtil {

    private static final int BLOCK = 16;

    public static byte[] pad(byte[] data) {
        // n is between 1 and 16: a 20-byte input gets 12 bytes of value 12, and a 32-byte input
        // gets a full extra block of sixteen 16s.
        int n = BLOCK - data.length % BLOCK;
        byte[] padded = Arrays.copyOf(data, data.length + n);
        Arrays.fill(padded, data.length, padded.length, (byte) n);
        return padded;
    }

    /**
     * @param key 16 个字符的密钥
     * @param iv  16 个字符的向量
     */
    public static byte[] encrypt(byte[] paddedData, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(paddedData);
        } catch (Exception e) {
            // Any failure, including a wrong key or vector length, surfaces as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
