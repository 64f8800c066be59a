package com.elterel.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.elterel.autolayout.utils.DimenUtils;

/**
 * RelativeLayout whose children's layout sizes and margins, when written in px in the layout
 * file, are taken as design pixels (1080 x 1920 design) and scaled to the screen by DimenUtils:
 * widths and left/right margins by the width ratio, heights and top/bottom margins by the height
 * ratio. Values in dp, sp or match_parent / wrap_content are left as they are.
 */
public class AutoRelativeLayout extends RelativeLayout {

    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] LAYOUT_ATTRS = new int[]{
            android.R.attr.layout_width,
            android.R.attr.layout_height,
            android.R.attr.layout_margin,
            android.R.attr.layout_marginLeft,
            android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight,
            android.R.attr.layout_marginBottom
    };
    /**
     * These are positions in LAYOUT_ATTRS, not attribute ids, and must change with that array.
     */
    private static final int INDEX_WIDTH = 0;
    private static final int INDEX_HEIGHT = 1;
    private static final int INDEX_MARGIN = 2;
    private static final int INDEX_MARGIN_LEFT = 3;
    private static final int INDEX_MARGIN_TOP = 4;
    private static final int INDEX_MARGIN_RIGHT = 5;
    private static final int INDEX_MARGIN_BOTTOM = 6;

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The inflater calls this for each direct child, so only this layout's children get scaled
     * values. The params from super still hold the unscaled sizes.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams params = super.generateLayoutParams(attrs);
        scalePxValues(params, attrs);
        return params;
    }

    private void scalePxValues(LayoutParams params, AttributeSet attrs) {
        // With no attributes there is nothing to read, so the params stay as super built them.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, LAYOUT_ATTRS);
        try {
            TypedValue val = a.peekValue(INDEX_WIDTH);
            if (DimenUtils.isPxVal(val)) {
                // For example, 540px in the 1080 wide design becomes 360 on a 720 px wide screen.
                params.width = Math.round(DimenUtils.getPercentWidthSize(pxOf(val)));
            }
            val = a.peekValue(INDEX_HEIGHT);
            if (DimenUtils.isPxVal(val)) {
                params.height = Math.round(DimenUtils.getPercentHeightSize(pxOf(val)));
            }
            // layout_margin sets all four sides; a side given on its own overrides it, as in
            // MarginLayoutParams.
            val = a.peekValue(INDEX_MARGIN);
            if (DimenUtils.isPxVal(val)) {
                float px = pxOf(val);
                params.leftMargin = Math.round(DimenUtils.getPercentWidthSize(px));
                params.rightMargin = Math.round(DimenUtils.getPercentWidthSize(px));
                params.topMargin = Math.round(DimenUtils.getPercentHeightSize(px));
                params.bottomMargin = Math.round(DimenUtils.getPercentHeightSize(px));
            }
            val = a.peekValue(INDEX_MARGIN_LEFT);
            if (DimenUtils.isPxVal(val)) {
                params.leftMargin = Math.round(DimenUtils.getPercentWidthSize(pxOf(val)));
            }
            val = a.peekValue(INDEX_MARGIN_RIGHT);
            if (DimenUtils.isPxVal(val)) {
                params.rightMargin = Math.round(DimenUtils.getPercentWidthSize(pxOf(val)));
            }
            val = a.peekValue(INDEX_MARGIN_TOP);
            if (DimenUtils.isPxVal(val)) {
                params.topMargin = Math.round(DimenUtils.getPercentHeightSize(pxOf(val)));
            }
            val = a.peekValue(INDEX_MARGIN_BOTTOM);
            if (DimenUtils.isPxVal(val)) {
                params.bottomMargin = Math.round(DimenUtils.getPercentHeightSize(pxOf(val)));
            }
        } finally {
            // The TypedArray is pooled. Recycling it in finally returns it even if reading a value
            // throws.
            a.recycle();
        }
    }

    /**
     * complexToFloat gives the number as written, for example 540 for "540px", with no density
     * applied.
     */
    private static float pxOf(TypedValue val) {
        return TypedValue.complexToFloat(val.data);
    }
}
