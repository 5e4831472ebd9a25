/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively. A missing or null directory counts as zero bytes and is skipped when clearing.
 */
package support.kit.app.manager;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 *    desc   : 应用缓存：内部与外部缓存目录的大小和清理
 */
public final class CacheUtil {

    private CacheUtil() {
    }

    /**
     * 缓存目录的总大小，如 "0.0B"、"12.5KB"、"3.2MB"
     */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches GB. For example,
        // 1,572,864 bytes becomes 1536.0, then 1.5, printed as "1.5MB"; anything from 1024 GB up
        // stays in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * 删除缓存目录里的全部文件（目录本身保留）
     */
    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A child is emptied before its own delete, since a directory with contents would not
            // be removed; for a plain file listFiles yields null and the recursion returns at
            // once.
            deleteChildren(child);
            child.delete();
        }
    }
}
