/*
 * Stand-in for MultipleStatusView (com.classic.common), written from this app's calls only:
 * showLoading, showEmpty, showContent, showError, showNoNetwork and setOnRetryClickListener.
 * A FrameLayout whose own (XML) children are the content; the loading, empty, error and
 * no-network states are single TextViews made in code when first needed. The error and
 * no-network views pass their clicks to the retry listener.
 */
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class MultipleStatusView extends FrameLayout {

    private TextView mLoadingView;
    private TextView mEmptyView;
    private TextView mErrorView;
    private TextView mNoNetworkView;
    private View.OnClickListener mOnRetryClickListener;
    private final Map<View, Integer> mContentVisibility = new HashMap<>();
    private boolean mShowingContent = true;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        mOnRetryClickListener = listener;
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = addStatusView("加载中…", false);
        }
        switchTo(mLoadingView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = addStatusView("暂无数据", false);
        }
        switchTo(mEmptyView);
    }

    public void showError() {
        if (mErrorView == null) {
            mErrorView = addStatusView("加载失败，点击重试", true);
        }
        switchTo(mErrorView);
    }

    public void showNoNetwork() {
        if (mNoNetworkView == null) {
            mNoNetworkView = addStatusView("网络异常，点击重试", true);
        }
        switchTo(mNoNetworkView);
    }

    public void showContent() {
        switchTo(null);
    }

    private TextView addStatusView(CharSequence text, boolean retry) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setVisibility(GONE);
        if (retry) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRetryClickListener != null) {
                        mOnRetryClickListener.onClick(v);
                    }
                }
            });
        } else {
            // Swallows taps so the hidden content below cannot be reached.
            tv.setClickable(true);
        }
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    private boolean isStatusView(View child) {
        return child == mLoadingView || child == mEmptyView || child == mErrorView
                || child == mNoNetworkView;
    }

    /**
     * Shows only the given status view, or the content children when it is null. Content
     * children keep the visibility they had when a status view first covered them.
     */
    private void switchTo(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStatusView(child)) {
                child.setVisibility(child == shown ? VISIBLE : GONE);
            } else if (shown == null) {
                Integer saved = mContentVisibility.get(child);
                child.setVisibility(saved != null ? saved : VISIBLE);
            } else {
                if (mShowingContent) {
                    mContentVisibility.put(child, child.getVisibility());
                }
                child.setVisibility(GONE);
            }
        }
        if (shown == null) {
            mContentVisibility.clear();
        }
        mShowingContent = shown == null;
    }
}
