package com.elterel.modules.base;

import android.app.Activity;
import android.os.Bundle;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * A module screen without a presenter: sets its layout and gives the title bar's back button.
 */
public abstract class SimpleActivity extends RxAppCompatActivity {

    protected Activity mActivity;
    protected BGATitleBar mIdTitlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mActivity = this;
        initEventAndData();
    }

    protected void setTitleBar() {
        if (mIdTitlebar == null) {
            return;
        }
        mIdTitlebar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightCtv() {
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }
        });
    }

    protected abstract int getLayout();

    protected abstract void initEventAndData();
}
