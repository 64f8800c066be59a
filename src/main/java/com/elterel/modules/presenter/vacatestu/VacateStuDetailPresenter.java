/*
 * Backs a leave-request detail screen. It asks the server whether the current user may approve
 * leave for a given school and class. It also sends an approval for one request and one student.
 * Both calls go through the same chain of scheduler and result helpers, bound to the activity
 * until it is destroyed. Each call reports only a yes/no answer or a success signal to the view.
 */
package com.elterel.modules.presenter.vacatestu;

import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.vacatestu.VacateStuDetailContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.VacateItemsBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VacateStuDetailPresenter extends RxPresenter<VacateStuDetailContract.View> implements VacateStuDetailContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public VacateStuDetailPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void vacateCheckPermissions(String schserid, String classid) {
        Map<String, String> params = new HashMap<>();
        params.put("schserid", schserid);
        params.put("classid", classid);
        mDataManager.getVacateCheckPermissions(params).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String string) {
                        // Only the exact string "1" grants permission. Any other value, including
                        // null or "0", makes the view get false.
                        mView.onCheckPermissions(TextUtils.equals(string,"1"));
                    }
                });

    }

    @Override
    public void approveVacate(String serid, String stuid) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serid);
        params.put("stuid", stuid);
        // The response is typed as a list of leave items but never read; only success reaches the
        // view.
        mDataManager.checkVacateStu(params).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<List<VacateItemsBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<VacateItemsBean>>(mView) {
                    @Override
                    public void onNext(List<VacateItemsBean> strings) {
                        mView.onApproveVacateSuccess();
                    }
                });
    }
}
