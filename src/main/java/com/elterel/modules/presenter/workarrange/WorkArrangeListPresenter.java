/*
 * Runs a paged work-plan list that can grow in both directions. getWorkPlanData builds a search
 * map from the work type, the keyword and the date window held in mStartDate and mEndDate. On
 * success it widens that window and passes the page to one of three view callbacks. A refresh has
 * to come before paging, because the later and earlier loads read the bounds that the refresh
 * stores. Deletion, the work-type list and the reminder list are separate requests that only
 * forward their results to the view.
 */
package com.elterel.modules.presenter.workarrange;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.workarrange.WorkArrangeListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.model.bean.WorkPlanListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class WorkArrangeListPresenter extends RxPresenter<WorkArrangeListContract.View>
        implements WorkArrangeListContract.Presenter {

    private DataManager mDataManager;

    /**
     * Earliest date covered so far. It is set on refresh, moved back by each earlier-entries load,
     * and sent as endDate to fetch what comes before it.
     */
    private String mStartDate;
    /**
     * Latest date covered so far. It is set on refresh, moved forward by each later-entries load,
     * and sent as startDate to fetch what comes after it.
     */
    private String mEndDate;

    @Inject
    public WorkArrangeListPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    // loadType: 100 = refresh, 101 = load later entries, 102 = fetch earlier entries
    @SuppressLint("CheckResult")
    @Override
    public void getWorkPlanData(String workType, String keyword, int loadType) {
        Map<String, String> map = new HashMap<>();
        if (loadType == 100) {
            // With both dates empty the window is left open, so a refresh lets the server choose
            // the range.
            map.put("startDate", "");
            map.put("endDate", "");
        } else if (loadType == 101) {
            // Continues from the current end: after a refresh that returned end_date D, this asks
            // for entries that start at D.
            map.put("startDate", mEndDate);
            map.put("endDate", "");
        } else if (loadType == 102) {
            map.put("startDate", "");
            map.put("endDate", mStartDate);
        }
        // A loadType other than the three listed adds no date keys, so only the type and keyword
        // are sent, and no view callback runs in onNext.
        map.put("workType", workType);
        map.put("keywords", keyword);

        mDataManager.searchWorkPlanList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<WorkPlanListBean>(mView, loadType, true) {
                    @Override
                    public void onNext(WorkPlanListBean workPlanListBean) {
                        List<WorkPlanBean> workPlanList = workPlanListBean.getWorkList();
                        // The window is updated before the view is called so the callbacks receive
                        // the new bounds. A later load moves only mEndDate and an earlier load
                        // moves only mStartDate; the other bound stays as it was.
                        if (loadType == 100) {
                            mStartDate = workPlanListBean.getStart_date();
                            mEndDate = workPlanListBean.getEnd_date();
                        } else if (loadType == 101) {
                            mEndDate = workPlanListBean.getEnd_date();
                        } else if (loadType == 102) {
                            mStartDate = workPlanListBean.getStart_date();
                        }
                        if (loadType == 100) {
                            mView.showContent(workPlanList, mStartDate, mEndDate);
                        } else if (loadType == 101) {
                            // Both dates passed here are this page's own bounds, because mEndDate
                            // was just set from the same response.
                            mView.showLoadContent(workPlanList, workPlanListBean.getStart_date(), mEndDate);
                        } else if (loadType == 102) {
                            // Likewise, mStartDate was just set from this response, so the view
                            // gets the fetched page's own start and end.
                            mView.showUpFetchContent(workPlanList, mStartDate, workPlanListBean.getEnd_date());
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteWorkPlanById(int id, int pos) {
        mDataManager.deleteWorkPlanById(String.valueOf(id))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String success) {
                        // The payload is ignored; the captured id and pos tell the view which
                        // entry to drop.
                        mView.onDelete(id, pos);
                    }
                });
    }

    @Override
    public void getWorkPlanType() {
        // Work types are forwarded as received, which lets the view offer them as filter values
        // for getWorkPlanData.
        mDataManager.getWorkPlanType()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, true) {
                    @Override
                    public void onNext(List<String> stringList) {
                        mView.onGetWorkPlanType(stringList);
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
                        // Reminders are forwarded unchanged, the same way the calendar presenter
                        // does it.
                        mView.onSetReminds(alarmBeans);
                    }
                });
    }
}
