/*
 * Thin static wrapper that forwards info and error lines to android.util.Log with the given tag.
 */
package app.common.base;

import android.util.Log;

/**
 * SDK 日志
 */
public class SdkLog {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
