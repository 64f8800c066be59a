package com.elterel.modules.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's soft keyboard: a global layout listener on the decor view compares the
 * visible window frame with the window height and reports when the keyboard appears, hides or
 * changes height.
 */
public class KeyboardControlMnanager {

    /**
     * The part of the window hidden at the bottom must be larger than this share of the window
     * height to count as a keyboard; navigation bars stay well below it.
     */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    private KeyboardControlMnanager() {
    }

    /**
     * Registers the observer on the activity's decor view. The listener is first called at the
     * first change after registering, and then on every change of visibility, or of height while
     * the keyboard is shown. The listener lives as long as the activity's window.
     */
    public static void observerKeyboardVisibleChange(Activity activity, final OnKeyboardStateChangeListener listener) {
        if (activity == null || listener == null || activity.getWindow() == null) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect mFrame = new Rect();
            // Part of the window always covered without a keyboard (a navigation bar, for
            // example); it is subtracted from the reported keyboard height.
            private int mBaseCovered = -1;
            private boolean mLastVisible = false;
            private int mLastHeight = 0;

            @Override
            public void onGlobalLayout() {
                // Before the first layout the height is 0 and nothing can be measured.
                int windowHeight = decorView.getRootView().getHeight();
                if (windowHeight <= 0) {
                    return;
                }
                mFrame.setEmpty();
                decorView.getWindowVisibleDisplayFrame(mFrame);
                int[] location = new int[2];
                decorView.getRootView().getLocationOnScreen(location);
                // Height of the window area below the visible frame.
                int covered = Math.max(0, location[1] + windowHeight - mFrame.bottom);
                boolean visible = covered > windowHeight * KEYBOARD_MIN_RATIO;
                // The baseline settles on the smallest non-keyboard value seen, such as a
                // navigation bar's height.
                if (!visible && (mBaseCovered < 0 || covered < mBaseCovered)) {
                    mBaseCovered = covered;
                }
                // For example, 900 covered with a baseline of 120 reports a keyboard of 780.
                int keyboardHeight = visible ? covered - Math.max(mBaseCovered, 0) : 0;
                if (visible != mLastVisible || (visible && keyboardHeight != mLastHeight)) {
                    mLastVisible = visible;
                    mLastHeight = keyboardHeight;
                    listener.onKeyboardChange(keyboardHeight, visible);
                }
            }
        });
    }

    public interface OnKeyboardStateChangeListener {
        /**
         * @param keyboardHeight keyboard height in pixels, 0 when hidden
         * @param isVisible      whether the keyboard is shown
         */
        void onKeyboardChange(int keyboardHeight, boolean isVisible);
    }
}
