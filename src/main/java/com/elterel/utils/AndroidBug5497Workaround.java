/*
 * Resizes one observed view on every global layout pass so its height follows the visible display
 * frame. assist detaches the listener from any previously assisted view, then attaches it to the
 * given one. Each pass compares the new usable height with the last applied height.
 */
package com.elterel.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {
  // Keeps the assisted view's height equal to the bottom of the visible window frame,
  // so it shrinks when the soft keyboard appears.

  private View mChildOfContent;
  /**
   * Starts at 0, so the first layout pass applies a height unless the frame bottom is also 0.
   */
  private int usableHeightPrevious;

  public void assist(View content) {
      unAssist();
      if (content != null) {
          mChildOfContent = content;
          mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(listener);
      }
  }

  private void unAssist() {
      if (mChildOfContent != null) {
          mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
          mChildOfContent = null;
      }
  }

  private ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
          possiblyResizeChildOfContent();
      }
  };

  private void possiblyResizeChildOfContent() {
      int usableHeightNow = computeUsableHeight();
      // Only a changed height triggers requestLayout, so the layout pass this causes does not
      // resize again.
      if (usableHeightNow != usableHeightPrevious) {
          ViewGroup.LayoutParams frameLayoutParams = mChildOfContent.getLayoutParams();
          frameLayoutParams.height = usableHeightNow;
          mChildOfContent.requestLayout();
          usableHeightPrevious = usableHeightNow;
      }
  }

  private int computeUsableHeight() {
      Rect r = new Rect();
      mChildOfContent.getWindowVisibleDisplayFrame(r);
      return (r.bottom);
  }
}
