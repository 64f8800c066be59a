package com.elterel.modules.widget.commentwidget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论区：为一个列表项的每条评论显示一行 CommentWidget。Rows are reused between binds, and a tap
 * on a row is reported with the list position set through setPosition.
 */
public class CommentContentsLayout extends LinearLayout {

    /**
     * Rows removed by addComments wait here until a later bind needs more rows than the layout
     * holds.
     */
    private final List<CommentWidget> mRecycledWidgets = new ArrayList<>();
    private OnCommentItemClickListener mOnCommentItemClickListener;
    /**
     * -1 until setPosition is called; clicks report whatever value is held at the moment of the
     * tap.
     */
    private int mPosition = -1;

    private final OnClickListener mWidgetClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows parked in the recycle list have null data, so a stray click on one reports
            // nothing.
            if (mOnCommentItemClickListener != null && v instanceof CommentWidget
                    && ((CommentWidget) v).getData() != null) {
                // mPosition is read at click time, so after a rebind with setPosition every row
                // reports the new position.
                mOnCommentItemClickListener.onCommentWidgetClick(mPosition, (CommentWidget) v);
            }
        }
    };

    public CommentContentsLayout(Context context) {
        this(context, null);
    }

    public CommentContentsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentContentsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Position of the list item these comments belong to; handed back with every click.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener listener) {
        mOnCommentItemClickListener = listener;
    }

    /**
     * Replaces the shown rows with one row per non-null comment, in list order.
     *
     * @return whether at least one comment is shown
     */
    public boolean addComments(List<? extends IComment> comments) {
        int count = 0;
        if (comments != null) {
            for (IComment comment : comments) {
                if (comment == null) {
                    continue;
                }
                CommentWidget widget;
                // The row already at this index is rebound in place. A child that is not a
                // CommentWidget gets a new row inserted before it, which pushes it past count so
                // the trim loop removes it.
                if (count < getChildCount() && getChildAt(count) instanceof CommentWidget) {
                    widget = (CommentWidget) getChildAt(count);
                } else {
                    widget = obtainWidget();
                    addView(widget, count, new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
                }
                widget.setData(comment);
                count++;
            }
        }
        // Rows left over from an earlier bind are removed and kept for later binds.
        while (getChildCount() > count) {
            // Removing from the end keeps the indexes of the rows that stay unchanged.
            View child = getChildAt(getChildCount() - 1);
            removeViewAt(getChildCount() - 1);
            if (child instanceof CommentWidget) {
                ((CommentWidget) child).setData(null);
                mRecycledWidgets.add((CommentWidget) child);
            }
        }
        return count > 0;
    }

    private CommentWidget obtainWidget() {
        CommentWidget widget;
        if (!mRecycledWidgets.isEmpty()) {
            widget = mRecycledWidgets.remove(mRecycledWidgets.size() - 1);
        } else {
            widget = new CommentWidget(getContext());
            // The listener is set only when a row is created; recycled rows keep the one they
            // already have.
            widget.setOnClickListener(mWidgetClickListener);
        }
        return widget;
    }

    public interface OnCommentItemClickListener {
        /**
         * @param position      the position given to setPosition
         * @param commentWidget the tapped row; its getData() is the comment
         */
        void onCommentWidgetClick(int position, @NonNull CommentWidget commentWidget);
    }
}
