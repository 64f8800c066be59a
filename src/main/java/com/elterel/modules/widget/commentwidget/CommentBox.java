package com.elterel.modules.widget.commentwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.modules.util.InputMethodUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 底部评论输入框：输入框加 "发送" 按钮。It remembers what it comments on (the moment id, and the
 * comment being replied to, null for a new comment), opens and closes the soft keyboard with
 * itself, keeps an unsent draft per target, and reports the send through
 * OnCommentSendClickListener.
 */
public class CommentBox extends LinearLayout {

    /**
     * 评论动态
     */
    public static final int COMMENT_TYPE_CREATE = 0;
    /**
     * 回复评论
     */
    public static final int COMMENT_TYPE_REPLY = 1;

    /**
     * Milliseconds to wait after showing the box before the keyboard is requested.
     */
    private static final long SHOW_KEYBOARD_DELAY = 150;

    private final EditText mInputView;
    private final TextView mSendView;
    /**
     * Unsent text per target, keyed by draftKey; it lasts as long as this view.
     */
    private final Map<String, String> mDrafts = new HashMap<>();

    private OnCommentSendClickListener mOnCommentSendClickListener;
    private String mMomentid;
    private IComment mComment;
    private boolean mShowing;

    private final Runnable mShowKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            // A dismiss within the delay leaves mShowing false, so the keyboard stays closed.
            if (mShowing) {
                InputMethodUtils.openSoftKeyboard(getContext(), mInputView);
            }
        }
    };

    public CommentBox(Context context) {
        this(context, null);
    }

    public CommentBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Swallows touches so they do not reach the list behind the box.
        setClickable(true);

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // At least 1 px, so the half-dp line does not truncate to 0 on low-density screens (0.5 dp
        // at density 1 is 0).
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(10), dp(8), dp(10), dp(8));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mInputView = new EditText(context);
        GradientDrawable inputBg = new GradientDrawable();
        inputBg.setColor(Color.parseColor("#F3F3F5"));
        inputBg.setCornerRadius(dp(4));
        mInputView.setBackground(inputBg);
        mInputView.setPadding(dp(8), dp(6), dp(8), dp(6));
        mInputView.setMinHeight(dp(36));
        // A plain text type keeps the send action on the keyboard; long text still wraps.
        mInputView.setInputType(InputType.TYPE_CLASS_TEXT);
        mInputView.setHorizontallyScrolling(false);
        mInputView.setMaxLines(4);
        mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mInputView.setTextColor(Color.parseColor("#333333"));
        mInputView.setHintTextColor(Color.parseColor("#999999"));
        mInputView.setHint("评论");
        mInputView.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The keyboard's send action goes the same way as a tap and reports the send
                    // button as the view.
                    performSend(mSendView);
                    return true;
                }
                return false;
            }
        });
        // Zero width with weight 1 makes the input take all the row width the button leaves.
        row.addView(mInputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSendView = new TextView(context);
        mSendView.setText("发送");
        mSendView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mSendView.setTextColor(Color.WHITE);
        mSendView.setGravity(Gravity.CENTER);
        GradientDrawable sendBg = new GradientDrawable();
        sendBg.setColor(Color.parseColor("#2FDFBD"));
        sendBg.setCornerRadius(dp(4));
        mSendView.setBackground(sendBg);
        mSendView.setPadding(dp(14), 0, dp(14), 0);
        mSendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performSend(v);
            }
        });
        LayoutParams sendParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(36));
        sendParams.leftMargin = dp(10);
        row.addView(mSendView, sendParams);
    }

    public void setOnCommentSendClickListener(OnCommentSendClickListener listener) {
        mOnCommentSendClickListener = listener;
    }

    /**
     * Opens the box for the target, or closes it when it is already open for the same target.
     * While open for another target, the box switches to the new one and keeps the old draft.
     *
     * @param momentid   id of what is commented on
     * @param comment    the comment being replied to, null for a new comment
     * @param clearDraft whether closing drops the typed text
     */
    public void toggleCommentBox(String momentid, @Nullable IComment comment, boolean clearDraft) {
        // Same target means the same draft key: the same moment id and the same comment object.
        if (mShowing && TextUtils.equals(draftKey(mMomentid, mComment), draftKey(momentid, comment))) {
            dismissCommentBox(clearDraft);
        } else {
            showCommentBox(momentid, comment);
        }
    }

    /**
     * Shows the box for the target with its saved draft, and opens the keyboard.
     */
    private void showCommentBox(String momentid, @Nullable IComment comment) {
        if (mShowing) {
            // When switching targets, the old text is saved under the old key before the fields
            // change.
            saveDraft();
        }
        mMomentid = momentid;
        mComment = comment;
        if (comment != null) {
            String name = comment.getCommentCreatorName();
            mInputView.setHint(TextUtils.isEmpty(name) ? "回复" : "回复" + name + ":");
        } else {
            mInputView.setHint("评论");
        }
        String draft = mDrafts.get(draftKey(momentid, comment));
        mInputView.setText(draft == null ? "" : draft);
        // The cursor goes to the end of the restored draft.
        mInputView.setSelection(mInputView.length());
        mShowing = true;
        setVisibility(VISIBLE);
        mInputView.requestFocus();
        // Any earlier request is removed first, so repeated shows queue only one.
        removeCallbacks(mShowKeyboardRunnable);
        // The keyboard is asked for once the box has been laid out.
        postDelayed(mShowKeyboardRunnable, SHOW_KEYBOARD_DELAY);
    }

    /**
     * Hides the box and the keyboard. The typed text is kept as the target's draft unless
     * clearDraft is true. Does nothing while the box is closed.
     */
    public void dismissCommentBox(boolean clearDraft) {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        removeCallbacks(mShowKeyboardRunnable);
        if (clearDraft) {
            mDrafts.remove(draftKey(mMomentid, mComment));
        } else {
            saveDraft();
        }
        // The input is emptied only after its text was saved or dropped.
        mInputView.setText("");
        InputMethodUtils.closeSoftKeyboard(mInputView);
        mInputView.clearFocus();
        setVisibility(GONE);
    }

    /**
     * Empties the input and forgets the current target's draft.
     */
    public void clearDraft() {
        // Also works while the box is closed; it then uses the last target.
        mDrafts.remove(draftKey(mMomentid, mComment));
        mInputView.setText("");
    }

    /**
     * COMMENT_TYPE_REPLY while replying to a comment, otherwise COMMENT_TYPE_CREATE.
     */
    public int getCommentType() {
        return mComment == null ? COMMENT_TYPE_CREATE : COMMENT_TYPE_REPLY;
    }

    private void performSend(View v) {
        if (mOnCommentSendClickListener != null) {
            mOnCommentSendClickListener.onCommentSendClick(v, mComment,
                    mInputView.getText().toString().trim());
        }
    }

    private void saveDraft() {
        String key = draftKey(mMomentid, mComment);
        String text = mInputView.getText().toString();
        // Empty text removes the draft rather than storing an empty one.
        if (TextUtils.isEmpty(text)) {
            mDrafts.remove(key);
        } else {
            mDrafts.put(key, text);
        }
    }

    /**
     * A new comment is keyed by the moment id alone; a reply also by the replied comment.
     */
    private static String draftKey(String momentid, IComment comment) {
        // E.g. "m1|" for a new comment and "m1|" plus the identity hash for a reply. A reply is
        // keyed by the comment object, so another object for the same comment gets another draft.
        return momentid + "|" + (comment == null ? "" : String.valueOf(System.identityHashCode(comment)));
    }

    private int dp(float value) {
        // The result is truncated toward zero, e.g. 0.5 dp at density 1.5 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnCommentSendClickListener {
        /**
         * @param v              the send button
         * @param comment        the comment replied to, null for a new comment
         * @param commentContent the typed text, trimmed
         */
        void onCommentSendClick(View v, IComment comment, String commentContent);
    }
}
