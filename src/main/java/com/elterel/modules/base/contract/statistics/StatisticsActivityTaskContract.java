/*
 * Pairs a paged view with a presenter that adds nothing to BasePresenter; the view takes
 * StatisticsDetailListBean lists with a count and request_page, through showContent for a first
 * load or showMoreContent for a further page.
 */
package com.elterel.modules.base.contract.statistics;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.StatisticsDetailListBean;

import java.util.List;

public interface StatisticsActivityTaskContract {

    interface View extends BaseView {
        void showContent(List<StatisticsDetailListBean> bean, int count, int request_page);
        void showMoreContent(List<StatisticsDetailListBean> bean, int count, int request_page);
    }

    interface Presenter extends BasePresenter<View> {
    }
}
