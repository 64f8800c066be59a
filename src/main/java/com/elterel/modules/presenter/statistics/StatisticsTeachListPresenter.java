package com.elterel.modules.presenter.statistics;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.courseteacher.CourseTeacherListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Loads a paged teacher list for one schserid and class. It pages by page index rather than by
 * time cursor and uses the CourseTeacherList contract view. currentPage is reset by a refresh and
 * advanced only inside onNext, so successive load-more calls walk forward one page per successful
 * response.
 */
public class StatisticsTeachListPresenter extends RxPresenter<CourseTeacherListContract.View> implements CourseTeacherListContract.Presenter {

    private DataManager mDataManager;
    private static final int NUM_OF_PAGE = 10;
    /**
     * Zero-based index of the next page to request.
     */
    private int currentPage = 0;

    @Inject
    public StatisticsTeachListPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    public void getListData(String schserid, String classid, final boolean isRefresh) {
        int errorType;
        if (isRefresh) {
            errorType = 100;
            // A refresh restarts paging at index 0 before the request map is built.
            currentPage = 0;
        } else {
            errorType = 101;
        }
        Map<String, String> params = new HashMap<>();
        params.put("schserid", schserid);
        params.put("classid", classid);
        // userid is always sent empty, and types is fixed, so the list is filtered only by
        // schserid and classid.
        params.put("userid", "");
        params.put("PageSize", String.valueOf(NUM_OF_PAGE));
        params.put("PageIndex", String.valueOf(currentPage));
        params.put("types", "SignAllClass");

        mDataManager.getCourseTeacherList(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<CourseTeacherListBean>(mView, errorType, true) {
                    @Override
                    public void onNext(CourseTeacherListBean listBean) {
                        // The page advances on any successful response, even an empty one. For
                        // example, a refresh sends PageIndex 0 and leaves currentPage at 1, so the
                        // next load-more sends 1. A failed request never reaches onNext, so a
                        // retry asks for the same page.
                        currentPage++;
                        if (isRefresh) {
                            // The view receives the whole response bean and the page size, but no
                            // item count.
                            mView.showContent(listBean, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(listBean, NUM_OF_PAGE);
                        }
                    }
                });
    }
}
