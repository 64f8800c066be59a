package com.elterel.elterel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.elterel.utils.StatusBarUtils;

/**
 * Base of the shell screens: the subclass sets its content in doSetContentView, then the status
 * bar is made transparent and the title bar (id title_bar, when the layout has one) grows by the
 * status bar height, with the same top padding, so its content stays below the status bar.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** True when the content is drawn under a transparent status bar. */
    protected boolean mIsStatusBarTrans = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set first, because findViewById(R.id.title_bar) below needs the
        // layout in place.
        doSetContentView();
        // When transStatusBar returns false, the title bar is left as it is.
        mIsStatusBarTrans = StatusBarUtils.transStatusBar(this, true);
        if (mIsStatusBarTrans) {
            ViewGroup titleBarGroup = (ViewGroup) this.findViewById(R.id.title_bar);
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            if (titleBarGroup != null && statusBarHeight > 0) {
                // The title bar height in these layouts is in dp, so it is used as it is
                // (not rescaled by DimenUtils); only a fixed height can be grown.
                ViewGroup.LayoutParams params = titleBarGroup.getLayoutParams();
                // wrap_content and match_parent are negative, so they are skipped and only the
                // padding makes room. For example, a 144 px bar under a 72 px status bar becomes
                // 216 px.
                if (params != null && params.height > 0) {
                    params.height = params.height + statusBarHeight;
                    titleBarGroup.setLayoutParams(params);
                }
                titleBarGroup.setPadding(titleBarGroup.getPaddingLeft(),
                        titleBarGroup.getPaddingTop() + statusBarHeight,
                        titleBarGroup.getPaddingRight(),
                        titleBarGroup.getPaddingBottom());
            }
        }
    }

    /** Calls setContentView with the screen's layout. */
    protected abstract void doSetContentView();
}
