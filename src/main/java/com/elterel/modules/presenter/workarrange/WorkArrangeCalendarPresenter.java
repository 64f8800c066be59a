/*
 * Supports a monthly calendar of work plans: it loads the plans for a month, deletes a plan by id
 * and loads the reminder list, and each result goes to its own view callback. All three requests
 * have the same pipeline: a DataManager call, the scheduler transformer, work-plan result
 * unwrapping, then a binding that ends the stream on activity DESTROY. The presenter keeps no
 * state between calls, so they can be made in any order.
 */
package com.elterel.modules.presenter.workarrange;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.workarrange.WorkArrangeCalendarContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.model.bean.WorkPlanMainBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

public class WorkArrangeCalendarPresenter extends RxPresenter<WorkArrangeCalendarContract.View>
        implements WorkArrangeCalendarContract.Presenter {

    /**
     * The only dependency; every request in this presenter goes through it.
     */
    private DataManager mDataManager;

    @Inject
    public WorkArrangeCalendarPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWorkPlanData(String month) {
        // month is passed on unchanged, so its format is whatever getWorkListByYearMonth expects.
        mDataManager.getWorkListByYearMonth(month)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<WorkPlanMainBean>(mView, true) {
                    @Override
                    public void onNext(WorkPlanMainBean workPlanMainBean) {
                        // Only the work list inside the wrapper reaches the view; any other fields
                        // of WorkPlanMainBean are dropped here.
                        List<WorkPlanBean> workPlanListBeans = workPlanMainBean.getWorkList();
                        mView.showContent(workPlanListBeans);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteWorkPlanById(int id, int pos) {
        // The request takes the id as a string, so the int is converted; for example, id 42 is
        // sent as "42".
        mDataManager.deleteWorkPlanById(String.valueOf(id))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String success) {
                        // The success payload is ignored. The id and pos captured from the call
                        // are echoed back so the view knows which entry was deleted and where it
                        // was.
                        mView.onDeleteSuccess(id, pos);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWorkPlanRemindList() {
        mDataManager.getWorkPlanRemindList()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<AlarmBean>>(mView, true) {
                    @Override
                    public void onNext(List<AlarmBean> alarmBeans) {
                        // The reminder list is forwarded unchanged; this presenter does no
                        // filtering or sorting.
                        mView.onSetReminds(alarmBeans);
                    }
                });
    }
}
