/*
 * Fetches the class schedule list for one class and one schserid, sending a fixed types value, and
 * shows the result in a single step. Nothing is paged and no state is kept between calls, so each
 * call replaces what the view shows. The request goes through the same scheduler, result-handling
 * and lifecycle transformers as the other statistics presenters.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.statistics.StatisticsSyllabusContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassscheduleBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class StatisticsSyllabusPresenter extends RxPresenter<StatisticsSyllabusContract.View> implements StatisticsSyllabusContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public StatisticsSyllabusPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    /**
     * Both ids are placed in the map as given, including empty or null values.
     */
    public void getListData(String classid, String schserid){
        Map<String, String> params = new HashMap<>();
        params.put("classid", classid);
        params.put("schserid", schserid);
        // The types value is constant, so every call queries the same category.
        params.put("types", "SignAllClass");

        // The DESTROY binding ends the stream when the activity is destroyed, so onNext will not
        // reach the view after that event.
        mDataManager.getClassscheduleList(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassscheduleBean>>(mView) {
                    @Override
                    public void onNext(List<ClassscheduleBean> classscheduleBeanList) {
                        mView.showContent(classscheduleBeanList);
                    }
                });
    }

}
