/*
 * Drives the school information list screen. It loads the filter choices from the
 * grade-and-student list, pages the list, deletes an entry, marks an entry read and asks whether
 * the user may publish. Paging follows a cursor: mListTime holds the createtime of the last item
 * received and is sent as "time" with the next request, and a refresh clears it. mUserId is set by
 * getListData and reused by addSchSysInformRead, so a list load must come first. Every request
 * here is bound to the activity's DESTROY event.
 */
package com.elterel.modules.presenter.schsysinfo;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.schsysinfo.SchSysInfoListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * description: 校园信息列表界面
 */

public class SchSysInfoListPresenter extends RxPresenter<SchSysInfoListContract.View> implements SchSysInfoListContract.Presenter {
    /**
     * Sent as PageSize and handed to the view together with the number of items actually received.
     */
    private static final int NUM_OF_PAGE = 10;
    /**
     * Paging cursor. Empty means the first page; otherwise it is the createtime of the last item
     * of the previous page.
     */
    private String mListTime = "";
    private DataManager mDataManager;
    /**
     * User id from the latest getListData call. It stays null before that call, and
     * addSchSysInformRead sends whatever it holds.
     */
    private String mUserId;

    @Inject
    public SchSysInfoListPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * The disposable returned by subscribeWith is not kept, and the lifecycle binding ends the
     * stream instead. The annotation silences the lint warning about the unused result.
     */
    @SuppressLint("CheckResult")
    public void getGradeAndStuList() {
        GradeAndStuListBean bean = mDataManager.getGradeAndStuListCache();
        if (bean != null) {
            // Cache hit: the teacher and family parts reach the view directly, with no request.
            mView.showSelect(bean.getTea(), bean.getFam());
        } else {
            mDataManager.getGradeAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<GradeAndStuListBean>(mView, true) {
                        @Override
                        public void onNext(GradeAndStuListBean gradeAndStuListBean) {
                            mDataManager.putGradeAndStuListCache(gradeAndStuListBean);
                            mView.showSelect(gradeAndStuListBean.getTea(), gradeAndStuListBean.getFam());
                        }
                    });
        }
    }

    /**
     * selectType 0 shows the empty state and sends nothing. Values 1, 2 and 3 map to types "All",
     * "SignAllClass" and "SignAllChildren". Any other value sends types as null.
     */
    public void getListData(int selectType, String userId, String schoolId, String gradeId, String searchTitle, String moduleType, boolean isRefresh) {
        if (selectType == 0) {
            mView.stateEmpty();
            return;
        }
        String sysInformQueryType = null;
        if (selectType == 1) {
            sysInformQueryType = "All";
        } else if (selectType == 2) {
            sysInformQueryType = "SignAllClass";
        } else if (selectType == 3) {
            sysInformQueryType = "SignAllChildren";
        }
        mUserId = userId;
        // Passed to CommonSubscriber so a failed refresh (100) can be told apart from a failed
        // load-more (101).
        final int errorType;
        if (isRefresh) {
            errorType = 100;
            // Clearing the cursor restarts from the first page. Without it, a refresh would
            // continue after the last loaded item.
            mListTime = "";
        } else {
            errorType = 101;
        }
        Map<String, String> params = new HashMap<>();
        params.put("schserid", schoolId);
        params.put("gradeid", gradeId);
        params.put("userid", mUserId);
        params.put("PageSize", String.valueOf(NUM_OF_PAGE));
        params.put("time", mListTime);
        params.put("KeyWord", searchTitle);
        params.put("types", sysInformQueryType);
        params.put("MTypes", moduleType);
        mDataManager.getSchoolSysInformList(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<SchSysInfoListBean>(mView, errorType, true) {
                    @Override
                    public void onNext(SchSysInfoListBean schSysInfoListBean) {
                        List<SchSysInfoListBean.ResultBean> resultList = schSysInfoListBean.getResult();
                        // A null result counts as zero items and leaves the cursor unchanged.
                        int size = resultList == null ? 0 : resultList.size();
                        if (size > 0) {
                            // Example: if the last item has createtime T, the next load-more sends
                            // time=T. The cursor is updated for refreshes too.
                            mListTime = resultList.get(resultList.size() - 1).getCreatetime();
                        }
                        // isRefresh is the method argument captured by the subscriber. A refresh
                        // goes to showContent and a load-more to showMoreContent.
                        if (isRefresh) {
                            mView.showContent(resultList, size, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(resultList, size, NUM_OF_PAGE);
                        }
                    }
                });
    }

    /**
     * The id names the entry on the server. position is only echoed back to onDelete after the
     * server succeeds.
     */
    public void deleteGradeInform(String id, final int position) {
        mDataManager.deleteSchoolSysInform(id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.onDelete(position);
                    }
                });
    }

    /**
     * The user id is taken from mUserId, not from a parameter, so it reflects the last getListData
     * call.
     */
    public void addSchSysInformRead(String id, String moduleType) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", id);
        params.put("userid", mUserId);
        params.put("MTypes", moduleType);
        mDataManager.addSchoolSysRead(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<SchSysInfoListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<SchSysInfoListBean.ResultBean> resultBeans) {
                        // 仅标记已读，结果无需处理
                    }
                });
    }

    /**
     * showPublish receives true only when the server returns exactly "1". Null or any other string
     * gives false.
     */
    public void getReplyAnthority(String userId, String moduleType) {
        mDataManager.getSchoolSysAddAnthority(userId, moduleType)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.showPublish(TextUtils.equals("1", s));
                    }
                });
    }
}
