/*
 * Base RxJava subscriber that turns failures into feedback on a BaseView, while subclasses supply
 * onNext and onComplete does nothing unless overridden. onError tests the error in order: an
 * ApiException shows its own message, a missing connection shows a no-network message, and
 * anything else shows the configured fallback text. The constructors only choose the view, the
 * fallback message, the error type, and whether the view also switches to an error or no-network
 * state.
 */
package com.elterel.modules.component;

import android.text.TextUtils;

import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.http.exception.ApiException;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.NetWorkUtils;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {

    private BaseView mView;
    /**
     * Passed to stateError; only the int errorType constructor changes it from 100.
     */
    private int mErrorType = 100;
    private boolean isShowErrorState = false;
    private String mErrorMsg;
    protected CommonSubscriber(BaseView view){
        this.mView = view;
    }

    protected CommonSubscriber(BaseView view, boolean isShowErrorState){
        this.mView = view;
        this.isShowErrorState = isShowErrorState;
    }

    protected CommonSubscriber(BaseView view, String errorMsg){
        this.mView = view;
        this.mErrorMsg = errorMsg;
    }

    protected CommonSubscriber(BaseView view, String errorMsg, boolean isShowErrorState){
        this.mView = view;
        this.mErrorMsg = errorMsg;
        this.isShowErrorState = isShowErrorState;
    }

    protected CommonSubscriber(BaseView view, int errorType, boolean isShowErrorState){
        this.mView = view;
        this.mErrorType = errorType;
        this.isShowErrorState = isShowErrorState;
    }

    /**
     * Resolves the string resource once, at construction, so the fallback text is fixed when the
     * subscriber is created.
     */
    protected CommonSubscriber(BaseView view, int resId){
        this.mView = view;
        this.mErrorMsg = MyUtil.getString(resId);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // With a null view the error is only printed.
        if (mView != null) {
            if (e instanceof ApiException ) {
                mView.showErrorMsg(e.getMessage());
                if (isShowErrorState){
                    mView.stateError(mErrorType);
                }
            } else if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
                mView.showErrorMsg("网络未连接，请前往设置");
                if (isShowErrorState){
                    mView.stateNoNetWork();
                }
            } else {
                // Example: an IOException while connected with mErrorMsg null shows the generic
                // data-load-failed text, and with isShowErrorState true it also calls
                // stateError(100).
                if (!TextUtils.isEmpty(mErrorMsg)) {
                    mView.showErrorMsg(mErrorMsg);
                } else {
                    mView.showErrorMsg("数据加载失败");
                }
                if (isShowErrorState){
                    mView.stateError(mErrorType);
                }
            }
        }
    }
}
