package com.elterel.modules.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.di.component.ActivityComponent;
import com.elterel.modules.di.component.DaggerActivityComponent;
import com.elterel.modules.di.module.ActivityModule;
import com.elterel.modules.util.ToastUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import javax.inject.Inject;

/**
 * Base of the module screens: sets the layout, injects the presenter through the activity
 * component, attaches it, and drives the BGATitleBar (back, title and right buttons) and a
 * progress dialog.
 */
public abstract class BaseActivity<T extends BasePresenter> extends RxAppCompatActivity implements BaseView {

    @Inject
    protected T mPresenter;
    protected Activity mActivity;
    protected BGATitleBar mIdTitlebar;
    protected MaterialDialog mProgressDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mActivity = this;
        initInject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initEventAndData();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected ActivityComponent getActivityComponent() {
        return DaggerActivityComponent.builder()
                .appComponent(ApplicationEnum.instance.getAppComponent())
                .activityModule(new ActivityModule(this))
                .build();
    }

    /**
     * Left closes the screen; title and right call clickTitleCtv and clickRightCtv. The title is
     * not clickable until setTitleState or setEnableTitleClick allows it.
     */
    protected void setTitleBar() {
        if (mIdTitlebar == null) {
            return;
        }
        setEnableTitleClick(false);
        mIdTitlebar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickTitleCtv() {
                clickTitleCtv();
            }

            @Override
            public void onClickRightCtv() {
                clickRightCtv();
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }
        });
    }

    protected void clickTitleCtv() {
    }

    protected void clickRightCtv() {
    }

    /**
     * The title opens a picker only when there is more than one class or student to pick from;
     * the arrow beside it then turns with the title's selected state.
     */
    protected void setTitleState(int count) {
        if (mIdTitlebar == null) {
            return;
        }
        boolean choose = count > 1;
        mIdTitlebar.getTitleCtv().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                choose ? R.drawable.leu_selector_arrows : 0, 0);
        setEnableTitleClick(choose);
    }

    protected void setTitleText(String title) {
        if (mIdTitlebar != null) {
            mIdTitlebar.setTitleText(title);
        }
    }

    protected void setEnableTitleClick(boolean enable) {
        if (mIdTitlebar != null) {
            mIdTitlebar.getTitleCtv().setEnabled(enable);
        }
    }

    /**
     * Cancelling the dialog drops the presenter's pending requests.
     */
    protected void showProgressDialog(final RxPresenter presenter) {
        showProgressDialog();
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (presenter != null) {
                    presenter.unSubscribe();
                }
            }
        });
    }

    protected void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new MaterialDialog.Builder(this)
                    .content(R.string.leu_dialog_progress)
                    .progress(true, 0)
                    .canceledOnTouchOutside(false)
                    .build();
        }
        mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void stateError(int type) {
    }

    @Override
    public void stateEmpty() {
    }

    @Override
    public void stateLoading() {
    }

    @Override
    public void stateMain() {
    }

    @Override
    public void stateNoNetWork() {
    }

    protected abstract int getLayout();

    protected abstract void initInject();

    protected abstract void initEventAndData();
}
