package com.obbezo.sdk.logger;

import android.util.Log;

/**
 * Stand-in for the Sigmob SDK logger: writes to Logcat under one tag.
 */
public final class SigmobLog {

    private static final String TAG = "SigmobLog";

    private SigmobLog() {
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
