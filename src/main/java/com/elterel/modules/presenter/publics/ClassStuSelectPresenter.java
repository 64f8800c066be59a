/*
 * Loads the classes and children the user belongs to, plus contacts for a chosen class, and hands
 * each result to a ClassStuSelectView. The class list is read from the DataManager cache when
 * present; otherwise it is fetched and then written to that cache. Each request runs through the
 * RxUtil scheduler and result transformers. Its subscriber is added to a lazily created
 * CompositeDisposable, which unSubscribe and detachView clear. attachView must run before any
 * fetch, because every success and error path here calls mView.
 */
package com.elterel.modules.presenter.publics;

import com.elterel.modules.base.contract.publics.ClassStuSelectView;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.bean.FamContactBean;
import com.elterel.modules.model.http.exception.ApiException;
import com.elterel.modules.util.LogUtil;
import com.elterel.modules.util.NetWorkUtils;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * @Package com.elterel.modules.presenter.publics
 * @class ClassStuSelectPresenter
 */

public class ClassStuSelectPresenter {
    /**
     * Serves the cached class list and every network request made by this presenter.
     */
    private DataManager mDataManager;
    protected ClassStuSelectView mView;
    /**
     * Stays null until the first addSubscribe, so unSubscribe does nothing before any request has
     * been started.
     */
    protected CompositeDisposable mCompositeDisposable;

    @Inject
    public ClassStuSelectPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * 取消订阅
     */
    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            // clear disposes every held subscription but leaves the container usable, so requests
            // can be added again after a detach and a later attach.
            mCompositeDisposable.clear();
        }
    }

    protected void addSubscribe(Disposable subscription) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        this.mCompositeDisposable.add(subscription);
    }

    public void attachView(ClassStuSelectView view) {
        this.mView = view;
    }

    /**
     * Drops the view and disposes all pending requests, so disposed requests deliver no further
     * results to a view that is gone.
     */
    public void detachView() {
        this.mView = null;
        unSubscribe();
    }

    /**
     * 获取班级和对应的孩子信息
     */
    public void getClassAndChildList() {
        // A non-null cache skips the network, and the view is shown synchronously with the teacher
        // list and the student list from the cached bean.
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            mView.showSelect(classAndStuListBean.getTea(), classAndStuListBean.getStu());
        } else {
            addSubscribe(mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribeWith(new ResourceSubscriber<ClassAndStuListBean>() {

                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            // Cached before showing, so the next getClassAndChildList call is
                            // served from the cache without a request.
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mView.showSelect(classAndStuListBean.getTea(), classAndStuListBean.getStu());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // ApiException is checked first, so the server message is toasted even
                            // if the network has since dropped. showError gets 1 only when the
                            // device is not connected, and 2 for every other failure.
                            if (e instanceof ApiException) {
                                ToastUtil.show(e.getMessage());
                                mView.showError(2);
                            } else if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
                                ToastUtil.show("网络未连接，请前往设置");
                                mView.showError(1);
                            } else {
                                ToastUtil.show("数据加载失败");
                                // Only failures that are neither ApiException nor a lost
                                // connection are logged.
                                LogUtil.e(e.toString());
                                mView.showError(2);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        }
    }

    /**
     * 获取留言的联系人
     */
    public void getFamContact(String schserid, String classid) {
        // Contacts are never cached here, and on failure this request only toasts, giving the view
        // no error callback.
        addSubscribe(mDataManager.getFamContact(schserid, classid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribeWith(new ResourceSubscriber<List<FamContactBean>>() {
                    @Override
                    public void onNext(List<FamContactBean> famContactBeans) {
                        mView.showFamContact(famContactBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ApiException) {
                            ToastUtil.show(e.getMessage());
                        } else if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
                            ToastUtil.show("网络未连接，请前往设置");
                        } else {
                            ToastUtil.show("数据加载失败");
                            LogUtil.e(e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * 获取班级的任课老师联系人
     */
    public void getTeaContact(ClassAndStuBean bean) {
        String userid = bean.getUserID();
        String schserid = bean.getSchSerID();
        String classid = bean.getClassID();
        String type = bean.getUserTypeSign();
        // Query keys are sent exactly as spelled here; PageSize 100 with PageIndex 0 asks for only
        // the first page of up to 100 entries.
        Map<String, String> param = new HashMap<>();
        param.put("schserid", schserid);
        param.put("classid", classid);
        param.put("userid", userid);
        param.put("PageSize", "100");
        param.put("PageIndex", "0");
        param.put("types", type);
        addSubscribe(mDataManager.getCourseTeacherList(param)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribeWith(new ResourceSubscriber<CourseTeacherListBean>() {
                    @Override
                    public void onNext(CourseTeacherListBean courseTeacherListBean) {
                        // The whole bean is passed on unchanged, and the view unpacks it.
                        mView.showTeaContact(courseTeacherListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ApiException) {
                            ToastUtil.show(e.getMessage());
                        } else if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
                            ToastUtil.show("网络未连接，请前往设置");
                        } else {
                            ToastUtil.show("数据加载失败");
                            LogUtil.e(e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
