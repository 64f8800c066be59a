/*
 * Lists the students bound to the current account and cancels a binding. A successful cancel hands
 * the server's updated list back to the view with the row position. It also drops three cached
 * student lists held by DataManager (class, school and grade). A failed cancel leaves those caches
 * untouched, because the removal calls run only inside onNext.
 */
package com.elterel.modules.presenter.bindbode;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.bindcode.BindManageContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.BindManageListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BindManagePresenter extends RxPresenter<BindManageContract.View> implements BindManageContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public BindManagePresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }


    /**
     * Fetches the bound-student list with no parameters and passes the whole unwrapped list to
     * showContent. The extra CommonSubscriber arguments 100 and true are kept as they are.
     */
    @Override
    public void getListData() {
        mDataManager.getBindStuList()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<List<BindManageListBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<BindManageListBean>>(mView,100,true) {
                    @Override
                    public void onNext(List<BindManageListBean> listBeans) {
                            mView.showContent(listBeans);
                    }
                });
    }

    @Override
    public void cancelAttention(String stuserid, String famserid,int pos) {
        Map<String, String> params = new HashMap<>();
        params.put("stuserid", stuserid);
        params.put("famserid", famserid);
        mDataManager.cancelAttention(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().<List<BindManageListBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<BindManageListBean>>(mView) {
                    @Override
                    public void onNext(List<BindManageListBean> list) {
                        // The view is updated first, and only then are the three caches cleared.
                        mView.onCancelAttention(list,pos);
                        mDataManager.removeClassAndStuListCache();
                        mDataManager.removeSchAndStuListCache();
                        mDataManager.removeGradeAndStuListCache();
                    }
                });
    }

}
