/*
 * Writes debug log lines under a fixed tag, throwing NullPointerException first when the message
 * is null.
 */
package com.elterel.modules.util.singleclick;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "===LogUtil===";

    public static void logD(String message) {
        RxUtil.requestNoNull(message, "message is null");
        Log.d(TAG, " message = " + message);
    }
}
