/*
 * Turns a byte count into text with a unit letter, dividing by 1024 at each step.
 */
package app.format;

import java.util.Locale;

/**
 *    desc   : 文件大小格式化
 */
public final class SizeFormatter {

    private static final String[] UNITS = {"B", "K", "M", "G", "T"};

    private SizeFormatter() {
    }

    /**
     * 字节数转成带单位的文本，如 512B、1.50K、20.00M
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size;
        int unit = 0;
        // Example: 1536 divides once to 1.5, giving 1.50K. Units stop at T, so larger values print
        // more than 1024T.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", value, UNITS[unit]);
    }
}
