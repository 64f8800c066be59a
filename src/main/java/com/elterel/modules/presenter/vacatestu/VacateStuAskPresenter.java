/*
 * Supports a leave-request form: it fills the student picker, loads the leave types and submits a
 * new request. Each call sends a request through DataManager and passes it through the shared
 * scheduler and result helpers. The request is bound to the activity until it is destroyed, and a
 * CommonSubscriber built on the view reports the outcome. The student list is read from
 * DataManager's cache first and stored back there after a fetch, so a repeat call makes no
 * request.
 */
package com.elterel.modules.presenter.vacatestu;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.vacatestu.VacateStuAskContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.VacateItemsBean;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VacateStuAskPresenter extends RxPresenter<VacateStuAskContract.View> implements VacateStuAskContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public VacateStuAskPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void getClassAndChildList() {
        // On a cache hit there is no network call, and the view gets the stu list from the cached
        // bean.
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            mView.setSelectList(classAndStuListBean.getStu());
        } else {
            mDataManager.fetchClassAndStuList().compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
                        @Override
                        public void onNext(ClassAndStuListBean beans) {
                            // Cached before the view is updated, so the next call to
                            // getClassAndChildList takes the cache branch.
                            mDataManager.putClassAndStuListCache(beans);
                            mView.setSelectList(beans.getStu());
                        }
                    });
        }
    }

    @Override
    public void getVacateItems() {
        // Leave types are not cached, so every call fetches them again.
        mDataManager.getVacateItems().compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<VacateItemsBean>>(mView) {
                    @Override
                    public void onNext(List<VacateItemsBean> vacateItemsBeen) {
                        mView.onVacateItems(vacateItemsBeen);
                    }
                });
    }

    /**
     * Both bean arguments must be non-null because their getters are called at once. contents,
     * time1 and time2 are sent unchanged as Contents, StartDate and EndDate.
     */
    @Override
    public void publish(ClassAndStuBean classAndStuBean, String contents, VacateItemsBean vacateItemsBean,
                        String time1, String time2) {
        Map<String, String> params = new HashMap<>();
        params.put("StuID", classAndStuBean.getUserID());
        params.put("StuName", classAndStuBean.getUserName());
        params.put("UserPhoto", classAndStuBean.getUserPhoto());
        // The leave type is sent both as its display name and as its code.
        params.put("LeaveName", vacateItemsBean.getName());
        params.put("LeaveType", vacateItemsBean.getCodeID());
        params.put("SchSerID", classAndStuBean.getSchSerID());
        params.put("ClassID", classAndStuBean.getClassID());
        params.put("Contents", contents);
        params.put("ClassName", classAndStuBean.getSubClassName());
        params.put("SchName", classAndStuBean.getSchName());
        params.put("StartDate", time1);
        params.put("EndDate", time2);
        addSubscribe(mDataManager.addVacateStu(params).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<List<VacateListBean.ResultBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<VacateListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<VacateListBean.ResultBean> resultBean) {
                        // The returned list is ignored; the view is only told that the request
                        // succeeded.
                        mView.onPublishSuccess();
                    }
                }));
    }
}
