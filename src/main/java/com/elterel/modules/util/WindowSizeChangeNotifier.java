package com.elterel.modules.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener whenever the activity's window content changes size (rotation, multi-window,
 * immersive mode), with the new and the previous width and height in pixels. It watches the
 * window's decor view for as long as the window exists.
 */
public class WindowSizeChangeNotifier {

    public interface OnWindowSizeChangedListener {
        void onWindowSizeChanged(int w, int h, int oldw, int oldh);
    }

    private final View mDecorView;
    private final OnWindowSizeChangedListener mListener;
    private int mWidth;
    private int mHeight;

    /**
     * If this runs before the first layout, the width and height start at 0, so the first layout
     * is reported as a change from 0 by 0.
     */
    public WindowSizeChangeNotifier(Activity activity, OnWindowSizeChangedListener listener) {
        mListener = listener;
        mDecorView = activity.getWindow().getDecorView();
        // The size known now is the starting point; only later changes are reported.
        mWidth = mDecorView.getWidth();
        mHeight = mDecorView.getHeight();
        // The listener is never removed, so it lives as long as the decor view does.
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        checkSize();
                    }
                });
    }

    private void checkSize() {
        int w = mDecorView.getWidth();
        int h = mDecorView.getHeight();
        // Global layout fires on every layout pass, and only a real size change goes on to the
        // listener.
        if (w == mWidth && h == mHeight) {
            return;
        }
        // The old size is kept before it is overwritten, so the listener gets both sizes.
        int oldw = mWidth;
        int oldh = mHeight;
        mWidth = w;
        mHeight = h;
        if (mListener != null) {
            mListener.onWindowSizeChanged(w, h, oldw, oldh);
        }
    }
}
