/*
 * Serves the invite-code screen with two independent lookups: the support phone number, and the
 * student that an invite code resolves to. getServiceTel reports errors through CommonSubscriber.
 * getBindStuList uses a plain ResourceSubscriber so it can map errors itself, turning one API
 * error code into a specific invalid-code prompt.
 */
package com.elterel.modules.presenter.bindbode;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.bindcode.InputCodeContract;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.BindStuListBean;
import com.elterel.modules.model.bean.ServiceTelBean;
import com.elterel.modules.model.http.exception.ApiException;
import com.elterel.modules.util.LogUtil;
import com.elterel.modules.util.NetWorkUtils;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.List;

import javax.inject.Inject;

public class InputCodePresenter extends RxPresenter<InputCodeContract.View> implements InputCodeContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public InputCodePresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    /**
     * Only the tel field of the first returned entry reaches the view.
     */
    public void getServiceTel() {
        mDataManager.getServiceTel()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<List<ServiceTelBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ServiceTelBean>>(mView) {
                    @Override
                    public void onNext(List<ServiceTelBean> list) {
                        mView.setServiceTel(list.get(0).getTel());
                    }
                });
    }

    /**
     * Only the first student in the returned list is passed to onBindStuList.
     */
    public void getBindStuList(String invitecode) {
        mDataManager.getBindStuList(invitecode)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<List<BindStuListBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new ResourceSubscriber<List<BindStuListBean>>() {
                    @Override
                    public void onNext(List<BindStuListBean> bindStuListBeans) {
                        mView.onBindStuList(bindStuListBeans.get(0));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ApiException) {
                            if(((ApiException) e).getCode() == 1013){
                                mView.showErrorMsg("该邀请码无效，请重新输入有效邀请码");
                            }else{
                                mView.showErrorMsg(e.getMessage());
                            }
                        } else {
                            // Connectivity is checked when the error happens, through the
                            // application instance held by ApplicationEnum.
                            if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
                                mView.showErrorMsg("网络未连接，请前往设置");
                            } else {
                                mView.showErrorMsg("数据加载失败");
                                // Only unexpected non-API failures while online are logged; API
                                // and offline errors are not.
                                LogUtil.e(e.toString());
                            }
                        }
                    }

                    // Nothing runs on completion; every view update happens in onNext or onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
