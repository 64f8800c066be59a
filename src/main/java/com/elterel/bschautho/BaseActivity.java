/*
 * Base for screens that make the status bar translucent and then stretch the view with id
 * title_bar so that it also covers the area under that bar. Subclasses supply their layout through
 * doSetContentView.
 */
package com.elterel.bschautho;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.utils.StatusBarUtils;

abstract class BaseActivity extends AppCompatActivity {
    protected boolean mIsStatusBarTrans = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById below, or title_bar is not yet in the view hierarchy.
        doSetContentView();
        mIsStatusBarTrans = StatusBarUtils.transStatusBar(this, true);
        if(mIsStatusBarTrans){
            ViewGroup titleBarGroup = (ViewGroup)this.findViewById(R.id.title_bar);
            if(titleBarGroup != null){
                ViewGroup.LayoutParams params = titleBarGroup.getLayoutParams();
                float viewHeight = DimenUtils.getPercentWidthSize(params.height);
                viewHeight = (float) Math.round(viewHeight);
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
                // For example, a converted height of 47.6 rounds to 48, and with a 24-pixel status
                // bar the bar becomes 72.
                params.height = (int) viewHeight + statusBarHeight;
                titleBarGroup.setLayoutParams(params);
            }
        }
    }

    protected abstract void doSetContentView();
}
