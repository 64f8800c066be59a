/*
 * Stand-in for BGATitleBar (cn.bingoogolapple.titlebar), written from this app's calls only:
 * setTitleText, setRightText, setRightDrawable, setTitleDrawable(int), getTitleCtv, getRightCtv
 * and setDelegate with its Delegate callbacks. It is a horizontal bar built in code (two
 * attributes in stubs/res): a back text on the left, a centred title (initially the layout's
 * android:text) and a right text or icon (initially the layout's bgatitlebar_rightText or
 * bgatitlebar_rightDrawable), each a CheckedTextView whose click is reported to the delegate.
 */
package cn.bingoogolapple.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BGATitleBar extends RelativeLayout implements View.OnClickListener {

    /** Receives the clicks on the bar's parts. */
    public interface Delegate {
        void onClickLeftCtv();

        void onClickTitleCtv();

        void onClickRightCtv();

        void onClickRightSecondaryCtv();
    }

    private final CheckedTextView mLeftCtv;
    private final CheckedTextView mTitleCtv;
    private final CheckedTextView mRightCtv;
    private Delegate mDelegate;

    public BGATitleBar(Context context) {
        this(context, null);
    }

    public BGATitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGATitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(48));

        mLeftCtv = newCtv(context);
        mLeftCtv.setText("\u2039");
        mLeftCtv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(mLeftCtv, leftLp);

        mRightCtv = newCtv(context);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(mRightCtv, rightLp);
        mRightCtv.setVisibility(GONE);

        mTitleCtv = newCtv(context);
        mTitleCtv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleCtv.setSingleLine(true);
        mTitleCtv.setEllipsize(TextUtils.TruncateAt.END);
        mTitleCtv.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        mTitleCtv.setCompoundDrawablePadding(dp(4));
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(mTitleCtv, titleLp);

        // The layouts give the initial title as android:text, a right text or icon as the
        // library's bgatitlebar_rightText or bgatitlebar_rightDrawable (declared in stubs/res).
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                setTitleText(title);
            }
            int rightAttr = getResources().getIdentifier("bgatitlebar_rightText", "attr", context.getPackageName());
            if (rightAttr != 0) {
                a = context.obtainStyledAttributes(attrs, new int[]{rightAttr});
                CharSequence right = a.getText(0);
                a.recycle();
                if (right != null) {
                    setRightText(right);
                }
            }
            rightAttr = getResources().getIdentifier("bgatitlebar_rightDrawable", "attr", context.getPackageName());
            if (rightAttr != 0) {
                a = context.obtainStyledAttributes(attrs, new int[]{rightAttr});
                Drawable right = a.getDrawable(0);
                a.recycle();
                if (right != null) {
                    setRightDrawable(right);
                }
            }
        }
    }

    private CheckedTextView newCtv(Context context) {
        CheckedTextView ctv = new CheckedTextView(context);
        ctv.setGravity(Gravity.CENTER);
        ctv.setPadding(dp(12), 0, dp(12), 0);
        ctv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        ctv.setClickable(true);
        ctv.setOnClickListener(this);
        return ctv;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Hides a part that has neither text nor drawables, shows it otherwise. */
    private static void refreshVisibility(TextView tv) {
        boolean hasDrawable = false;
        for (Drawable d : tv.getCompoundDrawables()) {
            if (d != null) {
                hasDrawable = true;
                break;
            }
        }
        tv.setVisibility(TextUtils.isEmpty(tv.getText()) && !hasDrawable ? GONE : VISIBLE);
    }

    public BGATitleBar setTitleText(CharSequence text) {
        mTitleCtv.setText(text);
        refreshVisibility(mTitleCtv);
        return this;
    }

    /** Puts the drawable with this resource id at the title's right, e.g. a state arrow. */
    public BGATitleBar setTitleDrawable(int resId) {
        mTitleCtv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        refreshVisibility(mTitleCtv);
        return this;
    }

    public BGATitleBar setRightText(CharSequence text) {
        mRightCtv.setText(text);
        refreshVisibility(mRightCtv);
        return this;
    }

    /** Shows the drawable as the right part's icon; null removes it. */
    public BGATitleBar setRightDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        mRightCtv.setCompoundDrawables(drawable, null, null, null);
        refreshVisibility(mRightCtv);
        return this;
    }

    public CheckedTextView getTitleCtv() {
        return mTitleCtv;
    }

    public CheckedTextView getRightCtv() {
        return mRightCtv;
    }

    public BGATitleBar setDelegate(Delegate delegate) {
        mDelegate = delegate;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mDelegate == null) {
            return;
        }
        // onClickRightSecondaryCtv is never called here, because this stub has no secondary right
        // part; the library's bar has one.
        if (v == mLeftCtv) {
            mDelegate.onClickLeftCtv();
        } else if (v == mTitleCtv) {
            mDelegate.onClickTitleCtv();
        } else if (v == mRightCtv) {
            mDelegate.onClickRightCtv();
        }
    }
}
