// Stand-in for the AnimatedPieView library (com.razerdp.widget.animatedpieview), written from this
// app's calls: draws the configured slices as arcs in proportion to their values, as a ring of
// the configured width or filled when the width is 0. start() shows the pie at once (no
// animation); nothing is drawn before start() or when the values add up to 0.
package com.razerdp.widget.animatedpieview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnimatedPieView extends View {

    private AnimatedPieViewConfig config;
    /** Slices frozen by start(); empty until then. */
    private final List<IPieInfo> shown = new ArrayList<>();
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public AnimatedPieView(Context context) {
        this(context, null);
    }

    public AnimatedPieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
    }

    public void start() {
        shown.clear();
        if (config != null) {
            shown.addAll(config.getData());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null || shown.isEmpty()) {
            return;
        }
        double total = 0;
        for (IPieInfo info : shown) {
            total += Math.max(0, info.getValue());
        }
        if (total <= 0) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        int stroke = config.getStrokeWidth();
        float inset = stroke / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = size / 2f - inset;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        boolean ring = stroke > 0;
        arcPaint.setStyle(ring ? Paint.Style.STROKE : Paint.Style.FILL);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(config.getStrokePaintCap());

        float angle = config.getStartAngle();
        for (IPieInfo info : shown) {
            double value = Math.max(0, info.getValue());
            if (value <= 0) {
                continue;
            }
            float sweep = (float) (360.0 * value / total);
            arcPaint.setColor(info.getColor());
            canvas.drawArc(oval, angle, sweep, !ring, arcPaint);
            if (config.isDrawText()) {
                drawLabel(canvas, info, value / total, angle + sweep / 2f, cx, cy,
                        ring ? radius : radius * 0.6f);
            }
            angle += sweep;
        }
    }

    private void drawLabel(Canvas canvas, IPieInfo info, double share, float midAngle,
                           float cx, float cy, float r) {
        String text = String.format(Locale.US, "%.0f%%", share * 100);
        if (info.getDesc() != null && !info.getDesc().isEmpty()) {
            text = info.getDesc() + " " + text;
        }
        double rad = Math.toRadians(midAngle);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, (float) (cx + r * Math.cos(rad)),
                (float) (cy + r * Math.sin(rad)) - (fm.top + fm.bottom) / 2, textPaint);
    }
}
