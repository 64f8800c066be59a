/*
 * Loads the homework list page by page, deletes homework and marks homework as read, passing each
 * result to the view. Paging uses a time cursor: mListTime keeps the creation time of the last
 * item received, and the next load-more request sends it back, while a refresh clears it.
 * getListData also stores the selected entry's user ID in mUserId. addHomeWorkRead sends that ID
 * and isMyUserid compares against it, so both depend on an earlier getListData call.
 */
package com.elterel.modules.presenter.homework;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.homework.HomeWorkMainContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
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

/**
 *  功      能: 家校作业Presenter层
 */
public class HomeWorkMainPresenter extends RxPresenter<HomeWorkMainContract.View> implements HomeWorkMainContract.Presenter {

    private static final int NUM_OF_PAGE = 10;//每页条数
    private DataManager mDataManager;
    /**
     * The paging cursor, sent as "time": empty on a refresh, otherwise the CreateTime of the last
     * item of the previous page.
     */
    private String mListTime = "";
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();
    private String mUserId;

    @Inject
    public HomeWorkMainPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * Appends to the existing entries, class list first and then student list.
     */
    public void setClassAndStuBeanList(List<ClassAndStuBean> classList, List<ClassAndStuBean> stuList) {
        mClassAndStuBeanList.addAll(classList);
        mClassAndStuBeanList.addAll(stuList);
    }

    /**
     * Returns the live list itself, so changes a caller makes affect isMyUserid.
     */
    public List<ClassAndStuBean> getmClassAndStuBeanList() {
        return mClassAndStuBeanList;
    }

    @Override
    public void getListData(ClassAndStuBean bean, final boolean isRefresh) {
        // A null selection shows the empty state and leaves mUserId and the cursor untouched.
        if (bean == null) {
            mView.stateEmpty();
            return;
        }
        mUserId = bean.getUserID();
        String schserid = bean.getSchSerID();
        String classid = bean.getClassID();
        String type = bean.getUserTypeSign();
        int errorType;
        // A refresh resets the cursor so the request sends an empty time; the error type given to
        // CommonSubscriber is 100 for a refresh and 101 for a load-more.
        if (isRefresh) {
            errorType = 100;
            mListTime = "";
        } else {
            errorType = 101;
        }
        Map<String, String> map = new HashMap<>();
        map.put("schserid", schserid);
        map.put("classid", classid);
        map.put("userid", mUserId);
        map.put("PageSize", String.valueOf(NUM_OF_PAGE));
        map.put("time", mListTime);
        map.put("types", type);
        String tTpe = "2";
        map.put("datetype", tTpe);
        mDataManager.getHomeWorkList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<HomeWorkListBean>(mView, errorType, true) {
                    @Override
                    public void onNext(HomeWorkListBean homeWorkListBean) {
                        List<HomeWorkListBean.ResultBean> mList = homeWorkListBean.getResult();
                        // A null result counts as size 0 and leaves the cursor as it was. For
                        // example, a page of 10 items moves the cursor to the 10th item's
                        // CreateTime, which the next load-more sends as time.
                        int size = mList == null ? 0 : mList.size();
                        if (size > 0) {
                            mListTime = mList.get(mList.size() - 1).getCreateTime();//请求回来的最后一条数据的时间
                        }
                       // Both view calls receive the received size and the page size of 10.
                       if (isRefresh) {
                           mView.showContent(mList, size, NUM_OF_PAGE);
                       } else {
                           mView.showMoreContent(mList, size, NUM_OF_PAGE);
                       }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void deleteHomeWork(String serid, String userid, String classID, String schSerID, final int position) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("serid", serid);
            obj.put("userid", userid);
            obj.put("ClassID", classID);
            obj.put("SchSerID", schSerID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        mDataManager.deleteHomeWork(body)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String o) {
                        mView.onDelete(position);
                    }
                });
    }

    /**
     * userid comes from mUserId, so it is null if getListData has not set it; the response is
     * ignored.
     */
    public void addHomeWorkRead(String serid, String schserid, String classid, final int pos) {
        Map<String, String> map = new HashMap<>();
        map.put("serid", serid);
        map.put("userid", mUserId);
        map.put("schserid", schserid);
        map.put("classid", classid);
        mDataManager.addHomeWorkRead(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<HomeWorkListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<HomeWorkListBean.ResultBean> o) {
                    }
                });
    }

    /**
     * Before any getListData call the user ID is empty and the stored entries are searched; after
     * that it compares only with that single user ID.
     */
    public boolean isMyUserid(String userid) {
        if (TextUtils.isEmpty(mUserId)) {
            for (ClassAndStuBean bean : mClassAndStuBeanList) {
                if (userid.equals(bean.getUserID())) return true;
            }
            return false;
        } else {
            return TextUtils.equals(userid, mUserId);
        }
    }
}
