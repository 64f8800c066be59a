/*
 * Runs a four-tab bottom bar: a click on one of the four BImageButton children selects that tab,
 * marks only that button as selected and reports the tab number to a listener. The current tab and
 * both badge counts live in fields, so values set before the view is attached are pushed to the
 * children in onAttachedToWindow.
 */
package com.elterel.elterel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elterel.autolayout.AutoRelativeLayout;
import com.elterel.elterel.R;

public class BottomTab extends AutoRelativeLayout implements View.OnClickListener {


    public static final int TAB_TAG_HOME = 0;
    public static final int TAB_TAG_MODULE = 1;
    public static final int TAB_TAG_MESSAGE = 2;
    public static final int TAB_TAG_ME = 3;
    private BImageButton homeBtn;
    private BImageButton modBtn;
    private BImageButton msgBtn;
    private BImageButton meBtn;
    private OnBottomTabSelectedListener mListener;
    private BadgeView badgeView;
    private BadgeView homeBadgeView;
    private int msgCount = 0;
    private int homeMsgCount = 0;
    private int mCurTag = 0;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each child is looked up by id and used without a null check, so the layout must contain
        // all four buttons and both badge views.
        homeBtn = (BImageButton) findViewById(R.id.btm_tab_btn_home);
        homeBtn.setOnClickListener(this);
        modBtn = (BImageButton) findViewById(R.id.btm_tab_btn_mod);
        modBtn.setOnClickListener(this);
        msgBtn = (BImageButton) findViewById(R.id.btm_tab_btn_msg);
        msgBtn.setOnClickListener(this);
        meBtn = (BImageButton) findViewById(R.id.btm_tab_btn_me);
        meBtn.setOnClickListener(this);
        badgeView = (BadgeView) findViewById(R.id.v_badge);
        badgeView.setBadgeCount(msgCount);
        homeBadgeView = (BadgeView) findViewById(R.id.v_home_badge);
        homeBadgeView.setBadgeCount(homeMsgCount);
        setCurTab(mCurTag);
    }

    public void setOnBottomTabSelectedListener(OnBottomTabSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btm_tab_btn_home:
                setCurTab(TAB_TAG_HOME);
                break;
            case R.id.btm_tab_btn_mod:
                setCurTab(TAB_TAG_MODULE);
                break;
            case R.id.btm_tab_btn_msg:
                setCurTab(TAB_TAG_MESSAGE);
                break;
            case R.id.btm_tab_btn_me:
                setCurTab(TAB_TAG_ME);
                break;
            default:
                break;
        }
        // The listener runs after every click, including a click on the tab that is already
        // current.
        if (mListener != null) {
            mListener.onTabSelected(mCurTag);
        }
    }

    /**
     * No range check: a value outside 0 to 3 is stored and leaves every button deselected; before
     * attachment the buttons are null and only the value is stored.
     */
    public void setCurTab(int tabTag) {
        this.mCurTag = tabTag;
        if(homeBtn != null)
        homeBtn.setSelected(mCurTag == TAB_TAG_HOME);
        if(modBtn != null)
        modBtn.setSelected(mCurTag == TAB_TAG_MODULE);
        if(msgBtn != null)
        msgBtn.setSelected(mCurTag == TAB_TAG_MESSAGE);
        if(meBtn != null)
        meBtn.setSelected(mCurTag == TAB_TAG_ME);
    }

    public int getCurTab() {
        return mCurTag;
    }

    /**
     * Stored so a count set before attachment is applied in onAttachedToWindow.
     */
    public void setMsgCount(int count) {
        msgCount = count;
        if (badgeView != null) {
            badgeView.setBadgeCount(msgCount);
        }
    }

    public void setHomeMsgCount(int count) {
        homeMsgCount = count;
        if (homeBadgeView != null) {
            homeBadgeView.setBadgeCount(homeMsgCount);
        }
    }

    public interface OnBottomTabSelectedListener {
        public void onTabSelected(int tabTag);
    }

    public BottomTab(Context context) {
        super(context);
    }

    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Acts only once the home button is found; a call before attachment is not remembered.
     */
    public void setHomeBtnVisiable(boolean isLogin) {
        if (homeBtn != null) {
            if (!isLogin) {
                homeBtn.setVisibility(GONE);
            } else {
                homeBtn.setVisibility(VISIBLE);
            }
        }

    }
}
