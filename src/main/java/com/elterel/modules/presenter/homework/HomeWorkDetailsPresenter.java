/*
 * Loads one homework entry's details, loads the signed-in account's class and student entries, and
 * saves edited homework text, reporting each result to the view. getClassAndChildList fills the
 * shared entry list and the teacher flag, from the DataManager cache if present and otherwise from
 * the network, and then tells the view. isMyUserid and isTea read that state, so they answer false
 * until that step has run. Every request goes through the same scheduler and result transformers
 * and is bound to the activity's DESTROY event, so no result reaches the view after the screen is
 * destroyed.
 */
package com.elterel.modules.presenter.homework;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.homework.HomeWorkDetailsContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HomeWorkDetailsPresenter extends RxPresenter<HomeWorkDetailsContract.View>
        implements HomeWorkDetailsContract.Presenter {

    private static final int NUM_OF_PAGE = 10;//每页条数

    private DataManager mDataManager;
    private int currentPage = 0;
    private String mType;
    private boolean mIsTea;
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();

    @Inject
    public HomeWorkDetailsPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * The request keys here are lowercase, unlike the capitalised keys that updateHomeWork sends.
     */
    public void getDetailData(String serid, String classid, String userid) {
        Map<String, String> map = new HashMap<>();
        map.put("serid", serid);
        map.put("classid", classid);
        map.put("userid", userid);

        mDataManager.getHomeWorkDetail(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<HomeWorkListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<HomeWorkListBean.ResultBean> listBeans) {
                        // The response is a list, but only its first entry is shown.
                        mView.showDetail(listBeans.get(0));
                    }
                });
    }

    public void getClassAndChildList() {
        // A cached bean skips the network, and a fetched bean is stored in the cache, so later
        // calls take this branch.
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
            // A non-empty teacher list marks the account as a teacher, and teacher entries are
            // added before student entries.
            mIsTea = classAndStuListBean.getTea().size() > 0;
            mView.onGetClassAndChildList();
        } else {
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
                            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
                            mIsTea = classAndStuListBean.getTea().size() > 0;
                            mView.onGetClassAndChildList();
                        }
                    });
        }


    }

    /**
     * Checks userid against every entry gathered by getClassAndChildList; userid must not be null
     * because equals is called on it.
     */
    public boolean isMyUserid(String userid) {
        for (ClassAndStuBean bean : mClassAndStuBeanList) {
            if (userid.equals(bean.getUserID())) return true;
        }
        return false;
    }

    public boolean isTea() {
        return mIsTea;
    }

    public void updateHomeWork(String serid, String contents) {
        Map<String, String> map = new HashMap<>();
        map.put("SerID", serid);
        map.put("Contents", contents);
        // Unlike getDetailData, this subscription is registered through addSubscribe; onNext only
        // signals success and ignores the returned list.
        addSubscribe(mDataManager.updateHomeWork(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<HomeWorkListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<HomeWorkListBean.ResultBean> resultBeen) {
                        mView.onEditSuccess();
                    }
                }));
    }

}
