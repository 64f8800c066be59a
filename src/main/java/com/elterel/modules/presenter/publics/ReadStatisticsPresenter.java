/*
 * Loads the user's classes and children into a local list, fetches read statistics for a class
 * notice or a homework item, and sends reminders for either. The class list comes from the
 * DataManager cache when present; otherwise it is fetched and then cached. isMyUserid answers from
 * the local list, so it returns false for every userid until getClassAndChildList has delivered.
 * Every request is bound to the activity lifecycle until DESTROY and reports errors through a
 * CommonSubscriber built with the view.
 */
package com.elterel.modules.presenter.publics;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.publics.ReadStatisticsContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ReadDetailsBean;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * @Package com.elterel.modules.presenter.publics
 * @class ReadStatisticsPresenter
 * @describe 阅读统计查看
 */

public class ReadStatisticsPresenter extends RxPresenter<ReadStatisticsContract.View> implements ReadStatisticsContract.Presenter {
    private DataManager mDataManager;
    /**
     * Holds teacher entries followed by student entries; getClassAndChildList appends to it, and
     * nothing in this class removes entries.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();

    @Inject
    public ReadStatisticsPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * 获取用户的班级列表
     */
    public void getClassAndChildList() {
        // With a cached bean the list fills and onGetClassAndChild fires synchronously, before
        // this method returns.
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
            mView.onGetClassAndChild();
        } else {
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            // Stored in the shared cache before filling the list, so a later call
                            // takes the synchronous branch above.
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
                            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
                            mView.onGetClassAndChild();
                        }
                    });
        }
    }

    /**
     * userid 是否属于当前用户的班级或孩子列表
     */
    public boolean isMyUserid(String userid) {
        // Linear scan comparing userid with each entry's getUserID. userid must not be null
        // because equals is called on it, while a null getUserID simply fails to match.
        for (ClassAndStuBean childrenBean : mClassAndStuBeanList) {
            if (userid.equals(childrenBean.getUserID())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void getClassInformReadData(String serid, String classid) {
        // Notice statistics and homework statistics use different DataManager calls but reach the
        // view the same way.
        mDataManager.getClassInformReadDetails(serid, classid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ReadDetailsBean>>(mView) {
                    @Override
                    public void onNext(List<ReadDetailsBean> list) {
                        // Only the first element is shown, and get(0) throws on an empty list, so
                        // the response must hold at least one entry.
                        mView.showContent(list.get(0));
                    }
                });

    }

    @Override
    public void getHomeworkReadData(String serid, String classid) {
        mDataManager.getHomeWorkReadDetails(serid, classid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ReadDetailsBean>>(mView) {
                    @Override
                    public void onNext(List<ReadDetailsBean> list) {
                        mView.showContent(list.get(0));
                    }
                });
    }

    /**
     * 催一下家校信息
     */
    public void addClassInformRemind(String userid, String schserid, String classid, String serid) {
        // Keys use capitalised names unlike the other requests here, and the notice serid is sent
        // as MesID.
        Map<String, String> param = new HashMap<>();
        param.put("UserID", userid);
        param.put("ClassID", classid);
        param.put("SchSerID", schserid);
        param.put("MesID", serid);
        mDataManager.addClassInformRemind(param)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        // Success only shows a toast; the returned string is not used and the view
                        // is not told.
                        ToastUtil.show("成功催一下！");
                    }
                });
    }

    /**
     * 催一下作业
     */
    public void addHomeWorkRemind(String userid, String schserid, String classid, String serid) {
        // Same parameters as addClassInformRemind, sent through the homework reminder call
        // instead.
        Map<String, String> param = new HashMap<>();
        param.put("UserID", userid);
        param.put("ClassID", classid);
        param.put("SchSerID", schserid);
        param.put("MesID", serid);
        mDataManager.addHomeWorkRemind(param)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        ToastUtil.show("成功催一下！");
                    }
                });
    }
}
