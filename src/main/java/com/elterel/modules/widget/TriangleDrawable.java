package com.elterel.modules.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Solid triangle filling its bounds, used as the arrow of a popup. The direction tells where the
 * tip points: TOP puts the tip at the top centre and the base along the bottom edge.
 */
public class TriangleDrawable extends Drawable {

    public static final int TOP = 12;
    public static final int BOTTOM = 13;
    public static final int LEFT = 14;
    public static final int RIGHT = 15;

    private final int mArrowDirection;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    /**
     * @param arrowDirection one of TOP, BOTTOM, LEFT and RIGHT; any other value points up
     * @param bgColor        fill colour
     */
    public TriangleDrawable(int arrowDirection, int bgColor) {
        mArrowDirection = arrowDirection;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(bgColor);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Empty bounds (zero width or height) draw nothing, since the triangle would have no area.
        if (b.isEmpty()) {
            return;
        }
        // The path is reused across draws to avoid allocating in draw(), so it is reset before
        // each shape.
        mPath.reset();
        switch (mArrowDirection) {
            case BOTTOM:
                mPath.moveTo(b.left, b.top);
                mPath.lineTo(b.right, b.top);
                // exactCenterX keeps the tip on a half pixel for odd widths, e.g. left 0 and right
                // 11 give 5.5.
                mPath.lineTo(b.exactCenterX(), b.bottom);
                break;
            case LEFT:
                mPath.moveTo(b.right, b.top);
                mPath.lineTo(b.right, b.bottom);
                mPath.lineTo(b.left, b.exactCenterY());
                break;
            case RIGHT:
                mPath.moveTo(b.left, b.top);
                mPath.lineTo(b.left, b.bottom);
                mPath.lineTo(b.right, b.exactCenterY());
                break;
            case TOP:
            // Any unknown direction falls through to TOP.
            default:
                mPath.moveTo(b.left, b.bottom);
                mPath.lineTo(b.right, b.bottom);
                mPath.lineTo(b.exactCenterX(), b.top);
                break;
        }
        // Closing adds the third edge back to the first corner.
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the triangle stay transparent and setAlpha can
        // fade the fill.
        return PixelFormat.TRANSLUCENT;
    }
}
