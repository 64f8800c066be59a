/*
 * Loads a teacher course list page by page for the class, school service and user held in a
 * ClassAndStuBean. A refresh restarts at page 0 and asks the view to replace its content;
 * otherwise the stored page index is used and the view appends. currentPage is state kept across
 * calls and is advanced only after a page arrives.
 */
package com.elterel.modules.presenter.courseteacher;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.courseteacher.CourseTeacherListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.http.response.MyHttpResponse;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class CourseTeacherListPresenter extends RxPresenter<CourseTeacherListContract.View> implements CourseTeacherListContract.Presenter {

    private DataManager mDataManager;
    private static final int NUM_OF_PAGE = 10;
    /**
     * Zero-based index of the next page; a failed request leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int currentPage = 0;

    @Inject
    public CourseTeacherListPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    public void getListData(ClassAndStuBean classAndStuBean, final boolean isRefresh) {
        // A null bean shows the empty state and sends no request.
        if (null == classAndStuBean) {
            mView.stateEmpty();
            return;
        }
        String userid = classAndStuBean.getUserID();
        String schserid = classAndStuBean.getSchSerID();
        String classid = classAndStuBean.getClassID();
        String type = classAndStuBean.getUserTypeSign();
        // Error code handed to CommonSubscriber: 100 for a refresh, 101 for a load-more.
        int errorType;
        if(isRefresh){
            errorType = 100;
            currentPage = 0;
        }else{
            errorType = 101;
        }
        Map<String, String> params = new HashMap<>();
        params.put("schserid", schserid);
        params.put("classid", classid);
        params.put("userid", userid);
        params.put("PageSize", String.valueOf(NUM_OF_PAGE));
        params.put("PageIndex",String.valueOf(currentPage));
        params.put("types",type);
        mDataManager.getCourseTeacherList(params).compose(RxUtil.<CourseTeacherListBean>rxSchedulerHelper())
                .compose(RxUtil.<CourseTeacherListBean>handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<CourseTeacherListBean>(mView,errorType,true) {
                    @Override
                    public void onNext(CourseTeacherListBean courseTeacherListBean) {
                        // Example: a refresh sends PageIndex 0 and then sets currentPage to 1, so
                        // the next load-more sends PageIndex 1 with PageSize 10.
                        currentPage++;
                        if(isRefresh){
                            mView.showContent(courseTeacherListBean,NUM_OF_PAGE);
                        }else{
                            mView.showMoreContent(courseTeacherListBean,NUM_OF_PAGE);
                        }
                    }
                });
    }
}
