package com.elterel.bschpush.badge;

import android.content.Context;

import com.elterel.utils.BschLog;

/**
 * Launcher icon badge (unread messages plus to-do counts). There is no launcher badge API on
 * this build (no ShortcutBadger or vendor launcher SDK), so this is a plain stand-in for the
 * device launcher: it only keeps the latest count, which nothing outside the app shows.
 */
public enum BschBadge {
    Inst;

    private Context mContext;
    private int mCount = 0;

    public void init(Context context) {
        // The application context is kept so that the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    /** Negative counts are kept as 0. */
    public void setCount(int count) {
        // For example, -3 is stored as 0.
        mCount = Math.max(0, count);
        BschLog.logi("badge count: " + mCount);
    }
}
