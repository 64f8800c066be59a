package com.elterel.modules.util;

import android.util.Log;

/**
 * Error logging of the modules to the Android log, under one tag.
 */
public class LogUtil {
    private static final String TAG = "elterel";
    /**
     * False until init is called, so nothing is logged before then.
     */
    private static boolean sEnabled;

    public static void init() {
        sEnabled = true;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            // valueOf turns a null message into "null".
            Log.e(tag, String.valueOf(msg));
        }
    }
}
