/*
 * Loads a student's leave requests page by page and hands each page to the view, which either
 * replaces what it shows or appends the page. getListData builds the query from the record's
 * school, class, user and type fields plus the current page index. It runs the request through the
 * shared scheduler and result helpers, bound to the activity until it is destroyed. The subscriber
 * moves the page counter forward after each page that arrives. currentPage is the only state kept
 * across calls, so refresh and load-more requests must go through the same presenter instance.
 */
package com.elterel.modules.presenter.vacatestu;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.vacatestu.VacateContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class VacatePresenter extends RxPresenter<VacateContract.View> implements VacateContract.Presenter {
    private DataManager mDataManager;
    /**
     * Zero-based page index, sent as PageIndex. A refresh resets it to 0, and it goes up only
     * after a page arrives, so a failed load-more asks for the same page again.
     */
    private int currentPage = 0;
    private String mUserId;
    /**
     * Page size sent to the server, and also passed to the view with each page.
     */
    private static final int NUM_OF_PAGE = 10;

    @Inject
    public VacatePresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void getListData(ClassAndStuBean studentDetailBean, final boolean isRefresh) {
        // With no record there is no request and the view is shown empty; currentPage stays as it
        // was.
        if (studentDetailBean == null) {
            mView.stateEmpty();
        } else {
            mUserId = studentDetailBean.getUserID();
            String schSerId = studentDetailBean.getSchSerID();
            String classId = studentDetailBean.getClassID();
            String type = studentDetailBean.getUserTypeSign();

            // 100: refresh error, 101: load-more error
            int errorType;
            // A refresh starts over from page 0. For example, after two pages (currentPage 2), a
            // refresh asks for PageIndex 0, and on success currentPage becomes 1.
            if (isRefresh) {
                errorType = 100;
                currentPage = 0;
            } else {
                errorType = 101;
            }

            Map<String, String> params = new HashMap<>();
            params.put("schserid", schSerId);
            params.put("classid", classId);
            params.put("userid", mUserId);
            params.put("PageSize", String.valueOf(NUM_OF_PAGE));
            params.put("PageIndex", String.valueOf(currentPage));
            params.put("types", type);
            params.put("datetype", "1");
            mDataManager.getVacateList(params).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<VacateListBean>(mView, errorType, true) {
                        @Override
                        public void onNext(VacateListBean mBaiduNotices) {
                            // Increased before the view is updated, so the next load-more asks for
                            // the following page.
                            currentPage++;
                            if (isRefresh) {
                                mView.showContent(mBaiduNotices, NUM_OF_PAGE);
                            } else {
                                mView.showMoreContent(mBaiduNotices, NUM_OF_PAGE);
                            }
                        }
                    });

        }
    }
}
