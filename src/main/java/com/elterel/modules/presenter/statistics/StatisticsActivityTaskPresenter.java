/*
 * Loads a paged statistics list for the id given as serid and hands each page to the view.
 * getListData builds the query map and fetches through DataManager. onNext stores the last item's
 * create time in mListTime, and the next non-refresh call sends that value as the time cursor. A
 * refresh clears the cursor first, so each load-more relies on the previous page having already
 * arrived.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.statistics.StatisticsActivityTaskContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class StatisticsActivityTaskPresenter extends RxPresenter<StatisticsActivityTaskContract.View> implements StatisticsActivityTaskContract.Presenter {

    private DataManager mDataManager;
    /**
     * Paging cursor kept between calls; an empty value asks the server for the first page.
     */
    private String mListTime = "";
    private static final int NUM_OF_PAGE = 10;

    @Inject
    public StatisticsActivityTaskPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    /**
     * Refresh and load-more differ only in the error code given to the subscriber, whether the
     * cursor is reset, and which view method receives the page.
     */
    public void getListData(int serid, final boolean isRefresh) {
        int errorType;
        if (isRefresh) {
            errorType = 100;
            mListTime = "";
        } else {
            errorType = 101;
        }
        Map<String, String> params = new HashMap<>();
        params.put("serid", String.valueOf(serid));
        params.put("PageSize", String.valueOf(NUM_OF_PAGE));
        params.put("time", mListTime);

        mDataManager.getStatisticsActivityTaskList(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<StatisticsDetailListBean>>(mView, errorType, true) {
                    @Override
                    public void onNext(List<StatisticsDetailListBean> detailBeanList) {
                        int size;
                        // A null list is counted as size 0 but is still passed to the view
                        // unchanged.
                        if (null == detailBeanList) {
                            size = 0;
                        } else {
                            size = detailBeanList.size();
                        }
                        if (size > 0){
                            // Only a non-empty page moves the cursor. For example, if ten items
                            // arrive and the last was created at time T, the next load-more sends
                            // time=T; an empty page leaves the cursor as it was.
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
