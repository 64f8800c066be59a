/*
 * Loads the user's class and student entries for the notice details screen and answers whether a
 * given user id is one of them. getClassAndChildList fills mClassAndStuBeanList from the
 * DataManager cache or, on a miss, from the network, storing fetched data back in the cache. It
 * then calls onGetClassAndStuList on the view. isMyUserid reads the list and returns false for
 * every id until that fill has happened.
 */
package com.elterel.modules.presenter.classinform;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.classinform.ClassInformdetailsContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ClassInformdetailsPresenter extends RxPresenter<ClassInformdetailsContract.View> implements ClassInformdetailsContract.Presenter {

    private DataManager mDataManager;
    /**
     * Teacher entries followed by student entries. The list is appended to on every
     * getClassAndChildList call and never cleared, so repeated calls add duplicates.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();

    @Inject
    public ClassInformdetailsPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    public void getClassAndChildList() {
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
            mView.onGetClassAndStuList();
        } else {
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.<ClassAndStuListBean>rxSchedulerHelper())
                    .compose(RxUtil.<ClassAndStuListBean>handleMyResult())
                    .compose(this.<ClassAndStuListBean>getActivityLifecycleProvider().<ClassAndStuListBean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
                            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
                            mView.onGetClassAndStuList();
                        }
                    });
        }
    }

    /**
     * Linear scan using userid.equals, so userid must not be null while the list has entries;
     * duplicates do not change the answer.
     */
    public boolean isMyUserid(String userid) {
        for (ClassAndStuBean classAndStuBean : mClassAndStuBeanList) {
            if (userid.equals(classAndStuBean.getUserID())) {
                return true;
            }
        }
        return false;
    }
}
