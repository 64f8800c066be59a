/*
 * Scales pixel sizes from the design resolution to the real screen, using the screen and design
 * sizes held by BschAutoLayoutConifg.Inst. isPxVal picks out TypedValue dimensions given in raw
 * px, which are the values these scalers apply to. Width and height are scaled separately.
 */
package com.elterel.autolayout.utils;

import android.util.TypedValue;

import com.elterel.autolayout.BschAutoLayoutConifg;

public class DimenUtils {
    private static int getComplexUnit(int data){
        // The unit sits in the low bits of data after shifting by COMPLEX_UNIT_SHIFT; masking with
        // 0xf keeps only those four unit bits.
        return (data >> TypedValue.COMPLEX_UNIT_SHIFT) & 0xf;
    }

    public static boolean isPxVal(TypedValue val){
        if(val==null)return false;
        if(val.type!=TypedValue.TYPE_DIMENSION)return false;
        if(getComplexUnit(val.data)!=TypedValue.COMPLEX_UNIT_PX)return false;

        return true;
    }

    public static float getPercentHeightSize(float pxVal){
        int screenHeight = BschAutoLayoutConifg.Inst.getScreenHeight();
        int designHeight = BschAutoLayoutConifg.Inst.getDesignHeight();
        if(screenHeight==designHeight)return pxVal;

        // For example, with the 1920 design height set at startup and a 2160 px screen, 100 px
        // becomes 2160*100/1920 = 112.5.
        return screenHeight*pxVal/designHeight;
    }

    public static float getPercentWidthSize(float pxVal){
        int screenWidth = BschAutoLayoutConifg.Inst.getScreenWidth();
        int designWidth = BschAutoLayoutConifg.Inst.getDesignWidth();
        if(screenWidth==designWidth)return pxVal;

        return screenWidth*pxVal/designWidth;
    }
}
