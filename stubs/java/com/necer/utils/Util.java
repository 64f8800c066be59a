// Stand-in for the NCalendar library (com.necer), written from this app's calls: unit helpers
// for painters.
package com.necer.utils;

import android.content.Context;
import android.util.TypedValue;

public final class Util {

    private Util() {
    }

    public static float dp2px(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
