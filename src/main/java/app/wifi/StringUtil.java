/*
 * Null-tolerant checks: isEmpty treats null as empty, and isNotBlank needs at least one character
 * that trim keeps.
 */
package app.wifi;

/**
 * 字符串判断
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotBlank(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }
}
