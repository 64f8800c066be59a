/*
 * Loads the students of one class for the choose-student screen. The presenter asks DataManager
 * for the list by class id, runs it through the shared RxUtil transformers, and hands the result
 * to the view's showContent. Each call starts its own request.
 */
package com.elterel.modules.presenter.leavemessage;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.leavemessage.ChooseStuContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

public class ChooseStuPresenter extends RxPresenter<ChooseStuContract.View> implements
        ChooseStuContract.Presenter {
    /**
     * Set once by the constructor and used for every request.
     */
    private DataManager mDataManager;

    @Inject
    public ChooseStuPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getRecipesData(String classId) {
        mDataManager.getClassStuList(classId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.STOP))
                .subscribeWith(new CommonSubscriber<List<MessageClassStuBean>>(mView) {
                    @Override
                    public void onNext(List<MessageClassStuBean> classAndStudentsListBean) {
                      mView.showContent(classAndStudentsListBean);
                    }

                });


    }
}
