/*
 * Binds a student using a code ID, code name and school service ID. On success it tells the view
 * and clears DataManager's three cached student lists (class, school and grade), which then no
 * longer hold the state from before the binding. On failure the caches stay as they were, since
 * the clearing runs only in onNext.
 */
package com.elterel.modules.presenter.bindbode;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.bindcode.BindStuContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class BindStuPresenter extends RxPresenter<BindStuContract.View> implements BindStuContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public BindStuPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    /**
     * The four arguments go into the form map under the keys shown. The String the server returns
     * is received but not used.
     */
    public void bindStu(String stuserid, String CodeID, String SchSerID,String CodeName) {
        Map<String, String> params = new HashMap<>();
        params.put("stuserid", stuserid);
        params.put("CodeID", CodeID);
        params.put("SchSerID", SchSerID);
        params.put("CodeName", CodeName);
        mDataManager.bindStu(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String list) {
                        mView.onBindSuccess();
                        mDataManager.removeClassAndStuListCache();
                        mDataManager.removeSchAndStuListCache();
                        mDataManager.removeGradeAndStuListCache();
                    }
                });
    }
}
