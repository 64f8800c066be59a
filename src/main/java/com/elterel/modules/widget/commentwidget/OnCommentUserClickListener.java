/*
 * Callback for a tap on a comment entry, receiving that non-null comment.
 */
package com.elterel.modules.widget.commentwidget;

import android.support.annotation.NonNull;

public interface OnCommentUserClickListener {
    /**
     * 评论项的点击
     * @param iUser
     */
    void onCommentClicked(@NonNull IComment iUser);

}
