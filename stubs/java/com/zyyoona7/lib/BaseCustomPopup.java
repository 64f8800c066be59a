/*
 * Stand-in for EasyPopup 1.0.x's BaseCustomPopup (com.zyyoona7.lib), written from this app's
 * calls only. Subclasses (raw, not generic) implement initAttributes, where they call
 * setContentView, setWidth, setHeight, setAnimationStyle, setFocusAndOutsideEnable and
 * setBackgroundDimEnable, and initViews, where they look their views up with getView and use
 * getContext and dismiss. Callers chain setDimView and setOnDismissListener (each returns this
 * popup), then createPopup, and show it with showAtAnchorView or showAtLocation. A PopupWindow
 * does the work; the dim is a translucent black drawable on the dim view's overlay (the anchor's
 * root view when no dim view was set).
 */
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BaseCustomPopup {

    private static final int DIM_ALPHA = 102; // 40 % black

    private final Context mContext;
    private PopupWindow mPopupWindow;

    private View mContentView;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mAnimationStyle = -1;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    private View mDimView;
    private PopupWindow.OnDismissListener mOnDismissListener;

    private View mDimmedView;
    private ColorDrawable mDimDrawable;

    protected BaseCustomPopup(Context context) {
        mContext = context;
    }

    /** Sets the popup's content and attributes; runs first in createPopup. */
    protected abstract void initAttributes();

    /** Finds and wires the content's views; runs last in createPopup. */
    protected abstract void initViews(View view);

    /** Builds the PopupWindow once; later calls return the same popup unchanged. */
    public BaseCustomPopup createPopup() {
        if (mPopupWindow != null) {
            return this;
        }
        initAttributes();
        if (mContentView == null) {
            if (mLayoutId == 0) {
                throw new IllegalStateException("BaseCustomPopup: no content view was set");
            }
            mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null, false);
        }
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        // A background is needed for outside touches to close the window on every API level.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        applyFocusAndOutside();
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        initViews(mContentView);
        return this;
    }

    private void applyFocusAndOutside() {
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
    }

    public BaseCustomPopup setContentView(int layoutId) {
        mLayoutId = layoutId;
        mContentView = null;
        return this;
    }

    public BaseCustomPopup setContentView(View contentView) {
        mContentView = contentView;
        mLayoutId = 0;
        return this;
    }

    public BaseCustomPopup setWidth(int width) {
        mWidth = width;
        if (mPopupWindow != null) {
            mPopupWindow.setWidth(width);
        }
        return this;
    }

    public BaseCustomPopup setHeight(int height) {
        mHeight = height;
        if (mPopupWindow != null) {
            mPopupWindow.setHeight(height);
        }
        return this;
    }

    public BaseCustomPopup setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        if (mPopupWindow != null) {
            mPopupWindow.setAnimationStyle(animationStyle);
        }
        return this;
    }

    /** True makes the popup focusable and closes it on a touch outside. */
    public BaseCustomPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        if (mPopupWindow != null) {
            applyFocusAndOutside();
        }
        return this;
    }

    /** True dims the dim view (or the whole window) while the popup shows. */
    public BaseCustomPopup setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return this;
    }

    /** Limits the dim to this view instead of the whole window. */
    public BaseCustomPopup setDimView(View dimView) {
        mDimView = dimView;
        return this;
    }

    public BaseCustomPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    /** The content view with this id, cast to the caller's type; null before createPopup. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return mContentView == null ? null : (T) mContentView.findViewById(viewId);
    }

    /**
     * Shows the popup next to the anchor. vertGravity: 0 centred on the anchor, 1 above it,
     * 2 below it, 3 top edges aligned, 4 bottom edges aligned. horizGravity: 0 centred, 1 to the
     * anchor's left, 2 to its right, 3 left edges aligned, 4 right edges aligned. x and y are
     * added afterwards, in pixels.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        createPopup();
        int[] size = measureContent(anchor);
        int popupWidth = size[0];
        int popupHeight = size[1];
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // Offsets are relative to the anchor's bottom-left corner, as showAsDropDown wants.
        int yOff;
        switch (vertGravity) {
            case 0:
                yOff = -(anchorHeight + popupHeight) / 2;
                break;
            case 1:
                yOff = -anchorHeight - popupHeight;
                break;
            case 3:
                yOff = -anchorHeight;
                break;
            case 4:
                yOff = -popupHeight;
                break;
            case 2:
            default:
                yOff = 0;
                break;
        }
        int xOff;
        switch (horizGravity) {
            case 1:
                xOff = -popupWidth;
                break;
            case 2:
                xOff = anchorWidth;
                break;
            case 3:
                xOff = 0;
                break;
            case 4:
                xOff = anchorWidth - popupWidth;
                break;
            case 0:
            default:
                xOff = (anchorWidth - popupWidth) / 2;
                break;
        }
        applyDim(anchor);
        mPopupWindow.showAsDropDown(anchor, xOff + x, yOff + y);
    }

    /** Shows the popup in the parent's window, as PopupWindow.showAtLocation does. */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        createPopup();
        applyDim(parent);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /** The popup's size in pixels, measuring the content when it wraps. */
    private int[] measureContent(View anchor) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        View root = anchor.getRootView();
        int maxWidth = root != null && root.getWidth() > 0 ? root.getWidth() : dm.widthPixels;
        int maxHeight = root != null && root.getHeight() > 0 ? root.getHeight() : dm.heightPixels;
        int widthSpec = specFor(mWidth, maxWidth);
        int heightSpec = specFor(mHeight, maxHeight);
        mContentView.measure(widthSpec, heightSpec);
        int width = mWidth >= 0 ? mWidth
                : mWidth == ViewGroup.LayoutParams.MATCH_PARENT ? maxWidth
                : mContentView.getMeasuredWidth();
        int height = mHeight >= 0 ? mHeight
                : mHeight == ViewGroup.LayoutParams.MATCH_PARENT ? maxHeight
                : mContentView.getMeasuredHeight();
        return new int[]{width, height};
    }

    private static int specFor(int size, int max) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
    }

    private void applyDim(View anchor) {
        if (!mBackgroundDimEnable || (mPopupWindow != null && mPopupWindow.isShowing())) {
            return;
        }
        clearDim();
        View target = mDimView != null ? mDimView : anchor.getRootView();
        if (target == null) {
            return;
        }
        ColorDrawable dim = new ColorDrawable(Color.BLACK);
        dim.setAlpha(DIM_ALPHA);
        // The overlay draws in the view's scrolled coordinates, so the visible area is offset.
        int left = target.getScrollX();
        int top = target.getScrollY();
        dim.setBounds(left, top, left + target.getWidth(), top + target.getHeight());
        target.getOverlay().add(dim);
        mDimmedView = target;
        mDimDrawable = dim;
    }

    private void clearDim() {
        if (mDimmedView != null && mDimDrawable != null) {
            mDimmedView.getOverlay().remove(mDimDrawable);
        }
        mDimmedView = null;
        mDimDrawable = null;
    }
}
