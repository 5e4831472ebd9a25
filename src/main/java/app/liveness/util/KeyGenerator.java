/*
 * Builds a 32-character key from letters and digits, each character picked uniformly by one shared
 * SecureRandom.
 */
package app.liveness.util;

import java.security.SecureRandom;

/**
 * 每次请求的随机密钥：32 个字母数字，前 16 个是 AES 密钥，后 16 个是向量
 */
public class KeyGenerator {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateKey() {
        StringBuilder key = new StringBuilder(32);
        // Every character is ASCII, so the first 16 and the last 16 each give 16 UTF-8 bytes, the
        // sizes CryptoUtil needs for an AES-128 key and a CBC vector.
        for (int i = 0; i < 32; i++) {
            key.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return key.toString();
    }
}
