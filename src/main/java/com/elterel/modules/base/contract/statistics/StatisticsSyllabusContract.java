/*
 * Pairs a view that receives a ClassscheduleBean list in a single showContent call with a
 * presenter that adds nothing to BasePresenter.
 */
package com.elterel.modules.base.contract.statistics;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassscheduleBean;

import java.util.List;

public interface StatisticsSyllabusContract {

    interface View extends BaseView {
        void showContent(List<ClassscheduleBean> classscheduleBeans);
    }

    interface Presenter extends BasePresenter<View> {
    }
}
