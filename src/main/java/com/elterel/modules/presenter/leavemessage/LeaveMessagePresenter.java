/*
 * Fetches the lists for the message screen and passes the two parts of one MessageTopBean, tea and
 * stu, to the view's showSelect in a single call. The request goes through the shared RxUtil
 * transformers and lasts until the activity is destroyed.
 */
package com.elterel.modules.presenter.leavemessage;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.leavemessage.LeaveMessageContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.MessageTopBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import javax.inject.Inject;

public class LeaveMessagePresenter extends RxPresenter<LeaveMessageContract.View> implements
        LeaveMessageContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public LeaveMessagePresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getClassChildList() {
        mDataManager.getMessageClaStu()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<MessageTopBean>(mView) {
                    @Override
                    public void onNext(MessageTopBean classAndStudentsListBean) {
                        // Both lists come from the same response, so the view gets them together.
                        mView.showSelect(classAndStudentsListBean.getTea(), classAndStudentsListBean.getStu());
                    }
                });
    }
}
