/*
 * Renders one comment as a single styled line and keeps that comment so a click handler can read
 * it back through getData. Each setData call rebuilds the whole text from scratch, so no styling
 * carries over from the previous comment, and passing null both blanks the row and forgets the
 * comment.
 */
package com.elterel.modules.widget.commentwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 一条评论：显示 "评论人: 内容"，回复时显示 "评论人 回复 被回复人: 内容"，名字高亮。
 * Keeps the comment it shows so a click can hand it back through getData().
 */
public class CommentWidget extends AppCompatTextView {

    private static final int NAME_COLOR = Color.parseColor("#576B95");
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int PRESSED_COLOR = Color.parseColor("#DEDEDE");

    /**
     * Set only by setData; CommentContentsLayout sets it to null on rows it recycles, and its
     * click listener ignores any row whose data is null.
     */
    private IComment mComment;

    public CommentWidget(Context context) {
        this(context, null);
    }

    public CommentWidget(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CommentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(TEXT_COLOR);
        setLineSpacing(0, 1.1f);
        // The two dp are converted to pixels and truncated by the cast, so a density of 1.75 gives
        // 3.5 and then 3 pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        // States are matched in the order they are added, and the empty state set matches every
        // state, so the pressed entry must be added first or it would never show.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(PRESSED_COLOR));
        background.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        setBackground(background);
    }

    /**
     * Shows the comment; a non-empty replyer name turns the row into a reply.
     */
    public void setData(IComment comment) {
        mComment = comment;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (comment != null) {
            // A missing creator name appends nothing, so the text then starts directly with the
            // reply part or with the colon.
            appendName(builder, comment.getCommentCreatorName());
            String replyer = comment.getReplyerName();
            // For creator A, replyer B and content hi, the text becomes A 回复 B: hi with only A and
            // B coloured.
            if (!TextUtils.isEmpty(replyer)) {
                builder.append(" 回复 ");
                appendName(builder, replyer);
            }
            builder.append(": ");
            String content = comment.getCommentContent();
            // Null content still leaves the name prefix and the trailing colon shown.
            builder.append(content == null ? "" : content);
        }
        setText(builder);
    }

    /**
     * The comment shown by this row, or null before one is set.
     */
    public IComment getData() {
        return mComment;
    }

    private static void appendName(SpannableStringBuilder builder, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int start = builder.length();
        builder.append(name);
        // Exclusive bounds keep text appended right after the name, such as the colon, from taking
        // on the name colour.
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
