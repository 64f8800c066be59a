/*
 * Pairs a view that shows one ActivityTaskStatisticsBean with an empty presenter, which has only
 * BasePresenter's methods, bound to this View.
 */
package com.elterel.modules.base.contract.activitytask;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ActivityTaskStatisticsBean;

public interface ActivityTaskStatisticsContract {
    interface View extends BaseView {

        void showContent(ActivityTaskStatisticsBean bean);

    }

    interface Presenter extends BasePresenter<View> {


    }
}
