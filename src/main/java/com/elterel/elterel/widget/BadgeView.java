/*
 * Each constructor leads to init, which applies the text style, the minimum size and the red pill
 * background, then passes the stored count to setBadgeCount. The count starts at 0, so a new badge
 * is hidden until a positive count is set.
 */
package com.elterel.elterel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small red rounded badge with a white count, e.g. unread messages on a tab or a module icon.
 * A count of 0 or less hides it (GONE); counts over 99 show "99+".
 */
public class BadgeView extends TextView {
    private static final int MAX_COUNT = 99;

    private int mBadgeCount = 0;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // 16 dp and 4 dp converted to pixels; at density 2 they give 32 px and 8 px.
        int minSize = Math.round(16 * density);
        int padH = Math.round(4 * density);

        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setIncludeFontPadding(false);
        // TextView's setMinWidth and View's setMinimumWidth are separate limits, and both are set
        // so neither one lets the badge shrink below minSize.
        setMinWidth(minSize);
        setMinHeight(minSize);
        setMinimumWidth(minSize);
        setMinimumHeight(minSize);
        setPadding(padH, 0, padH, 0);

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // A radius of half the minimum height rounds the ends fully, so one digit shows as a
        // circle and longer text as a pill.
        bg.setCornerRadius(minSize / 2f);
        bg.setColor(Color.parseColor("#F44336"));
        setBackground(bg);

        setBadgeCount(mBadgeCount);
    }

    public void setBadgeCount(int count) {
        mBadgeCount = count;
        // Negative counts are treated like zero.
        if (count <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            // For example, 150 shows "99+" and 7 shows "7".
            setText(count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }
}
