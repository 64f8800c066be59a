package com.elterel.autolayout;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.elterel.utils.StatusBarUtils;

/**
 * Design size and screen size for the percent layout scaling in DimenUtils: a value given in
 * design pixels is scaled by screen / design on each axis.
 * Until init runs the screen size equals the design size, so DimenUtils returns values unchanged.
 */
public enum BschAutoLayoutConifg {
    Inst;

    private int mDesignWidth = 1080;
    private int mDesignHeight = 1920;
    private int mScreenWidth = 1080;
    private int mScreenHeight = 1920;

    /**
     * @param useDeviceSize true measures the whole display (status and navigation bars
     *                      included); false takes the application's DisplayMetrics less the
     *                      status bar height
     */
    public void init(Context context, int designWidth, int designHeight, boolean useDeviceSize) {
        // A zero or negative design size keeps the 1080 x 1920 default, so the design size stays
        // positive.
        if (designWidth > 0) {
            mDesignWidth = designWidth;
        }
        if (designHeight > 0) {
            mDesignHeight = designHeight;
        }

        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (useDeviceSize) {
            // getRealMetrics exists from API 17 on. Below that, or when no display is found, the
            // application metrics are used with the status bar still included.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm == null ? null : wm.getDefaultDisplay();
                if (display != null) {
                    DisplayMetrics real = new DisplayMetrics();
                    display.getRealMetrics(real);
                    // A zero size from getRealMetrics leaves the application metrics in place.
                    if (real.widthPixels > 0 && real.heightPixels > 0) {
                        width = real.widthPixels;
                        height = real.heightPixels;
                    }
                }
            }
        } else {
            // For example, a 1080 x 1920 portrait screen with a 72 px status bar gives a height of
            // 1848.
            height -= StatusBarUtils.getStatusBarHeight(context);
        }

        // The design is portrait, so the shorter side is taken as the width even when the app
        // starts in landscape.
        mScreenWidth = Math.min(width, height);
        mScreenHeight = Math.max(width, height);
        // A zero or negative size falls back to the design size, which makes the scale 1 on both
        // axes.
        if (mScreenWidth <= 0 || mScreenHeight <= 0) {
            mScreenWidth = mDesignWidth;
            mScreenHeight = mDesignHeight;
        }
    }

    public int getDesignWidth() {
        return mDesignWidth;
    }

    public int getDesignHeight() {
        return mDesignHeight;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }
}
