/*
 * Presenter for a paged list of class notices. getListData sends the chosen class, user, title
 * filter and page position to the DataManager and passes each page to the view, either replacing
 * or appending. The user id of the last requested class is kept in mUserId, which
 * addClassInformRead sends as the reader and isMyUserid compares against. deleteClassInform posts
 * a JSON body and tells the view which row went away. Each request runs through the same RxUtil
 * scheduling and result-unwrapping steps and is bound to stop at the activity's DESTROY event.
 */
package com.elterel.modules.presenter.classinform;

import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.classinform.ClassInformMainContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassInformMainPresenter extends RxPresenter<ClassInformMainContract.View> implements ClassInformMainContract.Presenter {

    private DataManager mDataManager;

    /**
     * Page size, sent as PageSize and also passed to the view with every page.
     */
    private static final int NUM_OF_PAGE = 10;
    /**
     * Index of the next page to request. It is reset to 0 on refresh and advanced only after a
     * page arrives, so a failed load-more asks for the same page again.
     */
    private int currentPage = 0;
    /**
     * Teacher and student entries handed in by setClassAndStuBeanList. isMyUserid checks this list
     * only while mUserId is still empty.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();
    private String mUserId;


    @Inject
    public ClassInformMainPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    /**
     * Appends and never clears, so a second call keeps the old entries; duplicates do not change
     * what isMyUserid returns.
     */
    public void setClassAndStuBeanList(List<ClassAndStuBean> tea, List<ClassAndStuBean> stu) {
        mClassAndStuBeanList.addAll(tea);
        mClassAndStuBeanList.addAll(stu);
    }

    @Override
    public void getListData(ClassAndStuBean classAndStuBean, String title, boolean isRefresh) {
        if (classAndStuBean == null) {
            mView.stateEmpty();
            return;
        }

        mUserId = classAndStuBean.getUserID();

        int errorType;
        // Refresh restarts at page 0; load-more keeps the counter from the last successful page.
        if (isRefresh) {
            currentPage = 0;
            errorType = 100;
        } else {
            errorType = 101;
        }

        Map<String, String> attendanceParams = new HashMap<>();
        attendanceParams.put("schserid", classAndStuBean.getSchSerID());//班校编号
        attendanceParams.put("classid", classAndStuBean.getClassID());//班级id
        attendanceParams.put("userid", mUserId);//用户id
        attendanceParams.put("PageSize", String.valueOf(NUM_OF_PAGE));
        attendanceParams.put("PageIndex", String.valueOf(currentPage));
        attendanceParams.put("title", title);
        attendanceParams.put("types", classAndStuBean.getUserTypeSign());//身份标志
        attendanceParams.put("ReadType", "");
        attendanceParams.put("OrderBy", "");
        mDataManager.getClassInformList(attendanceParams)
                .compose(RxUtil.<ClassInformListBean>rxSchedulerHelper())
                .compose(RxUtil.<ClassInformListBean>handleMyResult())
                .compose(this.<ClassInformListBean>getActivityLifecycleProvider().<ClassInformListBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<ClassInformListBean>(mView, errorType, true) {

                    @Override
                    public void onNext(ClassInformListBean classInformListBean) {
                        // Advances the page only on success. For example, a refresh sends
                        // PageIndex 0 and leaves currentPage at 1, so the next load-more sends
                        // PageIndex 1.
                        ClassInformMainPresenter.this.currentPage++;
                        if (isRefresh)
                            mView.showContent(classInformListBean, NUM_OF_PAGE);
                        else
                            mView.showMoreContent(classInformListBean, NUM_OF_PAGE);
                    }
                });
    }

    /**
     * position is final so the callback can hand it back to the view, which uses it to identify
     * the deleted row.
     */
    public void deleteClassInform(String serid, String userid, String classId, String schSerID, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serid",serid);
            jsonObject.put("userid",userid);
            jsonObject.put("ClassID",classId);
            jsonObject.put("SchSerID",schSerID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        mDataManager.deleteClassInform(requestBody)
                   .compose(RxUtil.<String>rxSchedulerHelper())
                   .compose(RxUtil.<String>handleMyResult())
                   .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                   .subscribeWith(new CommonSubscriber<String>(mView){
                       @Override
                       public void onNext(String s) {
                           mView.onDelete(position);
                       }
                   });
    }

    public void addClassInformRead(String serid, String schserid, String classJd) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serid);//	记录编号
        // The reader id comes from the last getListData call, so it is null if no list has been
        // requested yet.
        params.put("userid", mUserId);//	被通知人id
        params.put("schserid", schserid);//	学校编号
        params.put("classid", classJd);//	班级id
        mDataManager.addClassInformRead(params)
                .compose(RxUtil.<List<ClassInformListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassInformListBean.ResultBean>>handleMyResult())
                .compose(this.<List<ClassInformListBean.ResultBean>>getActivityLifecycleProvider().<List<ClassInformListBean.ResultBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassInformListBean.ResultBean>>(mView) {
                    // The returned list is not used, so the view gets no success callback from
                    // this call.
                    @Override
                    public void onNext(List<ClassInformListBean.ResultBean> resultBeen) {
                    }
                });
    }

    /**
     * Before any list is loaded, mUserId is empty and the id matches if it belongs to any stored
     * teacher or student entry; afterwards only the active user id matches. userid is dereferenced
     * in the first branch, so it must not be null there.
     */
    public boolean isMyUserid(String userid) {
        if (TextUtils.isEmpty(mUserId)) {
            for (ClassAndStuBean classAndStuBean : mClassAndStuBeanList) {
                if (userid.equals(classAndStuBean.getUserID())) {
                    return true;
                }
            }
        } else {
            return TextUtils.equals(userid, mUserId);
        }
        return false;
    }
}
