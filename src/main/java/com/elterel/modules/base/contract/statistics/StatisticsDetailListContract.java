/*
 * Uses the same paging shape as StatisticsActivityTaskContract: the view is handed
 * StatisticsDetailListBean results with count and request_page, either as a first load through
 * showContent or as a further page through showMoreContent.
 */
package com.elterel.modules.base.contract.statistics;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.StatisticsDetailListBean;

import java.util.List;

public interface StatisticsDetailListContract {

    interface View extends BaseView {
        void showContent(List<StatisticsDetailListBean> result, int count, int request_page);
        void showMoreContent(List<StatisticsDetailListBean> result, int count, int request_page);
    }

    interface Presenter extends BasePresenter<View> {
    }
}
