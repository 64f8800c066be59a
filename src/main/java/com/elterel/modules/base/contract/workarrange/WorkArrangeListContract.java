/*
 * Defines a paged work-plan list: getWorkPlanData filters by type and keyword with a loadType, and
 * results reach the view through showContent, showLoadContent or showUpFetchContent. Those three
 * share one signature, so the view learns the kind of load from which one is called. Deletion,
 * type lookup and reminder loading answer through onDelete, onGetWorkPlanType and onSetReminds.
 */
package com.elterel.modules.base.contract.workarrange;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.WorkPlanBean;

import java.util.List;

public interface WorkArrangeListContract {

    interface View extends BaseView {
        /**
         * Page numbers arrive as strings and have to be parsed before currentPage can be compared
         * with totalPages as numbers.
         */
        void showContent(List<WorkPlanBean> result, String currentPage, String totalPages);
        void showLoadContent(List<WorkPlanBean> result, String currentPage, String totalPages);
        void showUpFetchContent(List<WorkPlanBean> result, String currentPage, String totalPages);
        void onDelete(int position, int lPosition);
        void onSetReminds(List<AlarmBean> alarm);
        void onGetWorkPlanType(List<String> workPlanType);
    }

    interface Presenter extends BasePresenter<View> {
        void getWorkPlanData(String workType, String keyword, int loadType);

        void deleteWorkPlanById(int id, int pos);

        void getWorkPlanType();

        void getWorkPlanRemindList();
    }
}
