package com.elterel.modules.util;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elterel.modules.widget.commentwidget.CommentBox;

/**
 * Remembers which list item the comment box belongs to (its anchor view and adapter position)
 * and scrolls the list so that the anchor ends just above the comment box once the keyboard is
 * up: for a new comment the item's bottom, for a reply the replied comment row's bottom.
 */
public class CircleViewHelper {

    private final Activity mActivity;
    private View mCommentAnchorView;
    /**
     * -1 means no item, and alignCommentBoxToView does nothing until a position is set.
     */
    private int mCommentItemDataPosition = -1;

    public CircleViewHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * The view whose bottom the comment box lines up with: an item's root view for a new
     * comment, a CommentWidget for a reply.
     */
    public void setCommentAnchorView(View anchorView) {
        mCommentAnchorView = anchorView;
    }

    /**
     * Adapter position of the item being commented on, header rows included.
     */
    public void setCommentItemDataPosition(int position) {
        mCommentItemDataPosition = position;
    }

    /**
     * The position last set, -1 before any.
     */
    public int getCommentItemDataPosition() {
        return mCommentItemDataPosition;
    }

    /**
     * Scrolls the list by the distance between the anchor's bottom and the comment box's top.
     * The anchor is looked up again by the recorded position, since rows are recycled (see
     * findAnchor); when that row is off screen the list jumps to it instead.
     *
     * @param commentType CommentBox.COMMENT_TYPE_CREATE or COMMENT_TYPE_REPLY
     * @return the view aligned with, or null when nothing could be aligned
     */
    public View alignCommentBoxToView(RecyclerView recyclerView, CommentBox commentBox, int commentType) {
        if (recyclerView == null || commentBox == null || mCommentItemDataPosition < 0) {
            return null;
        }
        View anchor = findAnchor(recyclerView, commentType);
        if (anchor == null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The jump happens only for a position inside the adapter's range; null is returned
            // either way because no alignment was made.
            if (layoutManager != null && recyclerView.getAdapter() != null
                    && mCommentItemDataPosition < recyclerView.getAdapter().getItemCount()) {
                layoutManager.scrollToPosition(mCommentItemDataPosition);
            }
            return null;
        }
        int boxHeight = commentBox.getHeight();
        // A box that is not laid out yet has height 0, so no distance can be computed; the anchor
        // is still returned.
        if (boxHeight <= 0) {
            return anchor;
        }
        int[] boxInWindow = new int[2];
        commentBox.getLocationInWindow(boxInWindow);
        int boxTop = boxInWindow[1];
        // When the window is not resized for the keyboard, the box may still sit behind it; the
        // top of the visible frame above the keyboard is used then.
        if (mActivity != null && mActivity.getWindow() != null) {
            Rect frame = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int[] boxOnScreen = new int[2];
            commentBox.getLocationOnScreen(boxOnScreen);
            // frame.bottom is in screen coordinates. Subtracting the window's screen offset
            // converts it to window coordinates. For example, box on screen at 1200 and in window
            // at 1100 gives offset 100, so a frame bottom of 1500 becomes 1400.
            int visibleBottomInWindow = frame.bottom - (boxOnScreen[1] - boxInWindow[1]);
            if (!frame.isEmpty()) {
                // The minimum keeps a box that already sits above the keyboard where it is.
                boxTop = Math.min(boxTop, visibleBottomInWindow - boxHeight);
            }
        }
        int[] anchorInWindow = new int[2];
        anchor.getLocationInWindow(anchorInWindow);
        int anchorBottom = anchorInWindow[1] + anchor.getHeight();
        // A positive distance scrolls the content up. For example, anchor bottom 900 and box top
        // 700 scroll by 200.
        int distance = anchorBottom - boxTop;
        if (distance != 0) {
            recyclerView.smoothScrollBy(0, distance);
        }
        return anchor;
    }

    /**
     * For a new comment, the row now showing the recorded position (the recorded root view may
     * have been rebound since). For a reply, the recorded comment row while it still belongs to
     * that item, else the item's row. Null when the item is not laid out.
     */
    private View findAnchor(RecyclerView recyclerView, int commentType) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View itemView = layoutManager == null ? null
                : layoutManager.findViewByPosition(mCommentItemDataPosition);
        if (commentType == CommentBox.COMMENT_TYPE_REPLY) {
            View anchor = mCommentAnchorView;
            // A recycled comment row may now be bound to another item, so it counts only while it
            // is inside the recorded item's row.
            if (itemView != null && anchor != null && anchor.isAttachedToWindow()
                    && recyclerView.findContainingItemView(anchor) == itemView) {
                return anchor;
            }
        }
        if (itemView != null) {
            // The current row replaces the stored anchor, which may have been rebound to another
            // item.
            mCommentAnchorView = itemView;
        }
        return itemView;
    }
}
