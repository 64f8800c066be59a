package com.elterel.modules.util;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        // This follows the current orientation, so the value changes after a rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
