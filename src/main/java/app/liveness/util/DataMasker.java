/*
 * Masks a string by keeping a few characters at each end and replacing the middle with asterisks.
 */
package app.liveness.util;

/**
 * 身份证识别结果脱敏：姓名只留首尾字（两个字的留首字），号码等长串只留前 4 位和后 4 位
 */
public class DataMasker {

    public static String mask(String text) {
        int length = text.length();
        // Strings shorter than 2 characters come back unchanged.
        if (length < 2) {
            return text;
        }
        // Examples: 3 characters give X*Z, 2 characters give X*, 18 characters keep 4 and 4 around
        // 10 asterisks, and 9 characters keep 4 and 4 around one asterisk.
        int head = length > 8 ? 4 : 1;
        int tail = length > 8 ? 4 : (length > 2 ? 1 : 0);
        StringBuilder masked = new StringBuilder(text.substring(0, head));
        for (int i = head; i < length - tail; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(length - tail)).toString();
    }
}
