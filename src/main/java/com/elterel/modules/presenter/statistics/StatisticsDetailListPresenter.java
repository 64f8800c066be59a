/*
 * Loads paged statistics detail lists from three endpoints: school-wide, class-or-user, and leave.
 * All three share one time cursor, mListTime. getListData picks between the school and
 * class-or-user loaders; getLeaveListData is called directly. Each loader follows the same flow. A
 * refresh resets the cursor, the query map is built, and the request is bound to the activity's
 * DESTROY event. onNext then advances the cursor to the last item's create time and routes the
 * page to showContent or showMoreContent.
 */
package com.elterel.modules.presenter.statistics;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.statistics.StatisticsDetailListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class StatisticsDetailListPresenter extends RxPresenter<StatisticsDetailListContract.View> implements StatisticsDetailListContract.Presenter {

    private DataManager mDataManager;
    /**
     * One cursor serves every loader, so switching to a different list should start with a
     * refresh. Otherwise the first load-more sends a time taken from the other list.
     */
    private String mListTime = "";
    private static final int NUM_OF_PAGE = 10;

    @Inject
    public StatisticsDetailListPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. For example, classid="" and userid=null go to
     * the school list, while any non-empty classid or userid goes to the class-or-user list.
     */
    public void getListData(String typeCode, String schid, String classid, String userid, boolean isRefresh) {
        if (TextUtils.isEmpty(classid) && TextUtils.isEmpty(userid)){
            getSchListData(typeCode, schid, isRefresh);
        } else {
            getClassOrUserListData(typeCode, schid, classid, userid, isRefresh);
        }
    }


    /**
     * CheckResult is suppressed because the Disposable returned by subscribeWith is not kept; the
     * lifecycle binding ends the stream instead.
     */
    @SuppressLint("CheckResult")
    public void getSchListData(String typeCode, String schid, final boolean isRefresh) {
        int errorType;
        if (isRefresh) {
            errorType = 100;
            // Clearing the cursor here, before the map is built, makes a refresh always request
            // the first page.
            mListTime = "";
        } else {
            errorType = 101;
        }
        Map<String, String> params = new HashMap<>();
        params.put("typeCode", typeCode);
        params.put("schid", schid);
        params.put("PageSize", String.valueOf(NUM_OF_PAGE));
        params.put("time", mListTime);

        mDataManager.getStatisticsSchList(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<StatisticsDetailListBean>>(mView, errorType, true) {
                    @Override
                    public void onNext(List<StatisticsDetailListBean> detailBeanList) {
                        int size;
                        if (null == detailBeanList) {
                            size = 0;
                        } else {
                            size = detailBeanList.size();
                        }
                        if (size > 0){
                            // The cursor moves only when the page has items. A null or empty page
                            // keeps the old cursor and still reaches the view with size 0.
                            mListTime = detailBeanList.get(detailBeanList.size() - 1).getCreateTime();
                        }
                        if (isRefresh) {
                            mView.showContent(detailBeanList, size, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(detailBeanList, size, NUM_OF_PAGE);
                        }
                    }
                });
    }


    @SuppressLint("CheckResult")
    public void getClassOrUserListData(String typeCode, String schid, String classid, String userid, final boolean isRefresh) {

        int errorType;
        if (isRefresh) {
            errorType = 100;
            mListTime = "";
        } else {
            errorType = 101;
        }
        Map<String, String> params = new HashMap<>();
        params.put("typeCode", typeCode);
        params.put("schid", schid);
        // classid and userid are sent as given, so one of them may be empty or null while the
        // other selects the rows.
        params.put("classid", classid);
        params.put("userid", userid);
        params.put("PageSize", String.valueOf(NUM_OF_PAGE));
        params.put("time", mListTime);

        mDataManager.getStatisticsClassOrUserList(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<StatisticsDetailListBean>>(mView, errorType, true) {
                    @Override
                    public void onNext(List<StatisticsDetailListBean> detailBeanList) {
                        int size;
                        if (null == detailBeanList) {
                            size = 0;
                        } else {
                            size = detailBeanList.size();
                        }
                        if (size > 0){
                            mListTime = detailBeanList.get(detailBeanList.size() - 1).getCreateTime();
                        }
                        if (isRefresh) {
                            mView.showContent(detailBeanList, size, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(detailBeanList, size, NUM_OF_PAGE);
                        }
                    }
                });
    }


    /**
     * Uses the key "types" rather than typeCode and carries no userid, but shares the same cursor
     * and paging rules as the other loaders.
     */
    @SuppressLint("CheckResult")
    public void getLeaveListData(String types, String schid, String classid, final boolean isRefresh) {

        int errorType;
        if (isRefresh) {
            errorType = 100;
            mListTime = "";
        } else {
            errorType = 101;
        }
        Map<String, String> params = new HashMap<>();
        params.put("types", types);
        params.put("schid", schid);
        params.put("classid", classid);
        params.put("PageSize", String.valueOf(NUM_OF_PAGE));
        // On a load-more, this is the create time of the last row from whichever list set the
        // cursor most recently.
        params.put("time", mListTime);

        mDataManager.getStatisticsLeaveList(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<StatisticsDetailListBean>>(mView, errorType, true) {
                    @Override
                    public void onNext(List<StatisticsDetailListBean> detailBeanList) {
                        int size;
                        if (null == detailBeanList) {
                            size = 0;
                        } else {
                            size = detailBeanList.size();
                        }
                        if (size > 0){
                            mListTime = detailBeanList.get(detailBeanList.size() - 1).getCreateTime();
                        }
                        if (isRefresh) {
                            mView.showContent(detailBeanList, size, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(detailBeanList, size, NUM_OF_PAGE);
                        }
                    }
                });
    }
}
