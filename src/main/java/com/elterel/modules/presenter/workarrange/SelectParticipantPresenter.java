/*
 * Fetches the groups and users that participants can be chosen from and passes the list straight
 * to the view. The request goes through the shared scheduler transformer and the work-plan result
 * unwrapping, and is bound to the activity lifecycle so the stream ends on DESTROY.
 */
package com.elterel.modules.presenter.workarrange;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.workarrange.SelectParticipantContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.WorkPlanSelectPersonBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

public class SelectParticipantPresenter extends RxPresenter<SelectParticipantContract.View>
        implements SelectParticipantContract.Presenter {

    /**
     * Source of the groups-and-users request; set once by the injected constructor and never
     * replaced.
     */
    private DataManager mDataManager;

    @Inject
    public SelectParticipantPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getGroupsAndUsers() {
        // The returned subscriber is not kept or added with addSubscribe, so the DESTROY binding
        // is what ends this stream; @SuppressLint silences the lint warning about the ignored
        // result.
        mDataManager.getGroupsAndUsers()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<WorkPlanSelectPersonBean>>(mView) {
                    @Override
                    public void onNext(List<WorkPlanSelectPersonBean> babyClassBeans) {
                        mView.showContent(babyClassBeans);
                    }
                });
    }
}
