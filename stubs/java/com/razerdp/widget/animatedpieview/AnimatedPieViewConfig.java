// Stand-in for the AnimatedPieView library (com.razerdp.widget.animatedpieview), written from this
// app's calls: what an AnimatedPieView draws; every setter returns the config for chaining.
package com.razerdp.widget.animatedpieview;

import android.graphics.Paint;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {

    private float startAngle = -90f;
    private final List<IPieInfo> data = new ArrayList<>();
    private long duration = 1000L;
    private int strokeWidth = 0;
    private boolean drawText = false;
    private boolean canTouch = false;
    private Paint.Cap strokePaintCap = Paint.Cap.BUTT;

    /** Angle in degrees where the first slice starts; 0 is three o'clock, -90 twelve o'clock. */
    public AnimatedPieViewConfig setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public AnimatedPieViewConfig addData(IPieInfo info) {
        if (info != null) {
            data.add(info);
        }
        return this;
    }

    /**
     * The duration is stored but never read here, since start() shows the pie at once; the library
     * animates the pie over this time.
     */
    public AnimatedPieViewConfig setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Ring width in pixels; 0 draws filled slices. */
    public AnimatedPieViewConfig setStrokeWidth(int strokeWidth) {
        this.strokeWidth = Math.max(0, strokeWidth);
        return this;
    }

    /** Draws each slice's percentage (and label if it has one). */
    public AnimatedPieViewConfig setDrawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    /** Kept for the callers; this stand-in has no touch behaviour either way. */
    public AnimatedPieViewConfig setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
        return this;
    }

    public AnimatedPieViewConfig setStrokePaintCap(Paint.Cap cap) {
        this.strokePaintCap = cap == null ? Paint.Cap.BUTT : cap;
        return this;
    }

    float getStartAngle() {
        return startAngle;
    }

    List<IPieInfo> getData() {
        return data;
    }

    long getDuration() {
        return duration;
    }

    int getStrokeWidth() {
        return strokeWidth;
    }

    boolean isDrawText() {
        return drawText;
    }

    boolean isCanTouch() {
        return canTouch;
    }

    Paint.Cap getStrokePaintCap() {
        return strokePaintCap;
    }
}
