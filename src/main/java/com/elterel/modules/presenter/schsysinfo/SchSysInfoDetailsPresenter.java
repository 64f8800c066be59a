/*
 * Tells the details view the current teacher's user id. The id comes from the cached
 * grade-and-student list when one exists; otherwise it is fetched from the server. On a cache hit
 * the view is called at once, with no request. On a miss the fetched list is stored in the cache
 * before the view is told, so later calls can skip the request. Both paths give an empty string
 * when the list has no teacher part.
 */
package com.elterel.modules.presenter.schsysinfo;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.schsysinfo.SchSysInfoDetailsContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import javax.inject.Inject;

/**
 * description:校园信息详情
 */

public class SchSysInfoDetailsPresenter extends RxPresenter<SchSysInfoDetailsContract.View> implements SchSysInfoDetailsContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public SchSysInfoDetailsPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    public void getGradeAndChildList() {
        GradeAndStuListBean bean = mDataManager.getGradeAndStuListCache();
        if (bean != null) {
            // Default sent to the view when there is no teacher part. Otherwise String.valueOf
            // turns the id into text, so an id of 42 becomes "42".
            String userId = "";
            GradeAndStuListBean.TeaBean tea = bean.getTea();
            if (tea != null) {
                userId = String.valueOf(tea.getUserID());
            }
            mView.onGetGradeAndStuList(userId);
        } else {
            mDataManager.getGradeAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<GradeAndStuListBean>(mView) {
                        @Override
                        public void onNext(GradeAndStuListBean gradeAndStuListBean) {
                            // Caching before notifying the view means any later call, even one
                            // made from onGetGradeAndStuList, takes the synchronous cache branch.
                            mDataManager.putGradeAndStuListCache(gradeAndStuListBean);
                            String userId = "";
                            GradeAndStuListBean.TeaBean tea = gradeAndStuListBean.getTea();
                            if (tea != null) {
                                userId = String.valueOf(tea.getUserID());
                            }
                            mView.onGetGradeAndStuList(userId);
                        }
                    });
        }
    }
}
