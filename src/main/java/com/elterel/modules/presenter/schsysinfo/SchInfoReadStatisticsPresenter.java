/*
 * Fetches the read details of one school information item and passes them to the view. The request
 * comes from the injected DataManager. The response goes through RxUtil's scheduler and
 * result-handling transformers, then is bound to the activity's DESTROY event. Only onNext is
 * overridden here, so error handling is left to CommonSubscriber, which gets the view.
 */
package com.elterel.modules.presenter.schsysinfo;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.schsysinfo.SchInfoReadStatisticsContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.SchInfoReadDetailsBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * description: 校园信息已读统计
 */

public class SchInfoReadStatisticsPresenter extends RxPresenter<SchInfoReadStatisticsContract.View>
        implements SchInfoReadStatisticsContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public SchInfoReadStatisticsPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }


    /**
     * Builds the request from the three arguments plus a fixed MTypes of "1". Null arguments go
     * into the map unchanged.
     */
    public void getSchoolInformReadDetails(String serid, String schserid, String sendToUser) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serid);
        params.put("schserid", schserid);
        params.put("SendToUser", sendToUser);
        params.put("MTypes", "1");
        // bindUntilEvent is composed last, so the whole chain, including the already-scheduled
        // result handling, stops once the activity reaches DESTROY.
        mDataManager.getSchoolInformReadDetails(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<SchInfoReadDetailsBean>(mView) {
                    @Override
                    public void onNext(SchInfoReadDetailsBean schInfoReadDetailsBean) {
                        mView.showContent(schInfoReadDetailsBean);
                    }
                });
    }
}
