package com.elterel.modules.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的长文本：超过 FOLD_LINES 行时折叠显示，并在下方显示 "全文"/"收起" 切换。
 * The folded or expanded state is remembered per state key (the text's hash code, optionally
 * changed by the OnStateKeyGenerateListener), so recycled list rows keep each item's state.
 */
public class ClickShowMoreLayout extends LinearLayout {

    /**
     * More than 6 lines folds; exactly 6 lines show in full with no toggle.
     */
    private static final int FOLD_LINES = 6;

    private static final int STATE_UNKNOWN = 0;
    private static final int STATE_NO_NEED = 1;
    private static final int STATE_FOLDED = 2;
    private static final int STATE_EXPANDED = 3;

    /**
     * Shared by all instances: list rows are recycled, so the state belongs to the key, not to
     * the view.
     */
    private static final SparseIntArray STATES = new SparseIntArray();

    private final TextView mContentView;
    private final TextView mToggleView;
    private OnStateKeyGenerateListener mOnStateKeyGenerateListener;
    private int mStateKey;
    private int mState = STATE_UNKNOWN;

    public ClickShowMoreLayout(Context context) {
        this(context, null);
    }

    public ClickShowMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickShowMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        mContentView = new TextView(context);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentView.setTextColor(Color.parseColor("#333333"));
        mContentView.setLineSpacing(0, 1.1f);
        mContentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mToggleView = new TextView(context);
        mToggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggleView.setTextColor(Color.parseColor("#576B95"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mToggleView.setPadding(0, padding, padding * 2, padding);
        mToggleView.setVisibility(GONE);
        mToggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In other states the toggle is hidden, and a click does nothing.
                if (mState == STATE_FOLDED) {
                    updateState(STATE_EXPANDED);
                } else if (mState == STATE_EXPANDED) {
                    updateState(STATE_FOLDED);
                }
            }
        });
        addView(mToggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Lets the caller turn the text-based key into one that also tells list rows apart. Set it
     * before setText.
     */
    public void setOnStateKeyGenerateListener(OnStateKeyGenerateListener listener) {
        mOnStateKeyGenerateListener = listener;
    }

    /**
     * Shows the text in the state remembered for its key; text not measured yet is shown in
     * full until the next measure decides whether it needs folding.
     */
    public void setText(CharSequence text) {
        String str = text == null ? "" : text.toString();
        // The key is the text's hash, so rows with equal text share one state unless the listener
        // sets them apart. Null text counts as "".
        int key = str.hashCode();
        if (mOnStateKeyGenerateListener != null) {
            key = mOnStateKeyGenerateListener.onStateKeyGenerated(key);
        }
        mStateKey = key;
        // A key not seen before starts as STATE_UNKNOWN and shows in full until it is measured.
        mState = STATES.get(key, STATE_UNKNOWN);
        mContentView.setText(str);
        applyState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lines are counted only while the state is unknown, there is text, and the width is real.
        // A width of 0 would wrap every character and fold short text.
        if (mState == STATE_UNKNOWN && mContentView.length() > 0
                && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(widthMeasureSpec) > 0)) {
            // This first pass lays the text out with no line limit, so getLineCount gives the full
            // count.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int lineCount = mContentView.getLineCount();
            // A count of 0 means no layout yet; the check runs again on the next measure.
            if (lineCount > 0) {
                mState = lineCount > FOLD_LINES ? STATE_FOLDED : STATE_NO_NEED;
                // The result is stored under the key, so a recycled row showing the same key skips
                // the counting.
                STATES.put(mStateKey, mState);
                applyState();
            }
        }
        // This always measures again, because applyState may have changed max lines and the
        // toggle's visibility, and with them the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateState(int state) {
        mState = state;
        STATES.put(mStateKey, state);
        applyState();
    }

    private void applyState() {
        switch (mState) {
            case STATE_FOLDED:
                // The last shown line ends in an ellipsis, because the content view ellipsizes at
                // the end.
                mContentView.setMaxLines(FOLD_LINES);
                mToggleView.setText("全文");
                mToggleView.setVisibility(VISIBLE);
                break;
            case STATE_EXPANDED:
                mContentView.setMaxLines(Integer.MAX_VALUE);
                mToggleView.setText("收起");
                mToggleView.setVisibility(VISIBLE);
                break;
            default:
                mContentView.setMaxLines(Integer.MAX_VALUE);
                mToggleView.setVisibility(GONE);
                break;
        }
    }

    public interface OnStateKeyGenerateListener {
        /**
         * @param originKey the key made from the text
         * @return the key to remember the folded state under
         */
        int onStateKeyGenerated(int originKey);
    }
}
