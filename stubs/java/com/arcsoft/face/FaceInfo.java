/*
 * Plain stand-in for the ArcSoft face SDK's FaceInfo (com.arcsoft.face), a device SDK: one
 * detected face, its rectangle in the image and its orientation. The stand-in engine never
 * detects a face, so nothing fills these in.
 */
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {

    private Rect rect;
    private int orient;

    public FaceInfo() {
        rect = new Rect();
    }

    public FaceInfo(Rect rect, int orient) {
        this.rect = rect;
        this.orient = orient;
    }

    public Rect getRect() {
        return rect;
    }

    public int getOrient() {
        return orient;
    }
}
