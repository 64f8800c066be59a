/*
 * Connects a calendar view to a presenter that loads WorkPlanBean entries for a month string,
 * deletes a plan by id, and fetches reminders that reach the view as AlarmBean lists through
 * onSetReminds.
 */
package com.elterel.modules.base.contract.workarrange;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.WorkPlanBean;

import java.util.List;

public interface WorkArrangeCalendarContract {
    interface View extends BaseView {
        void showContent(List<WorkPlanBean> result);
        /**
         * Reports two positions while deleteWorkPlanById takes only one, so the implementation has
         * to supply the second index itself.
         */
        void onDeleteSuccess(int dPosition, int lPosition);
        void onSetReminds(List<AlarmBean> alarm);
    }
    interface Presenter extends BasePresenter<View> {
        void getWorkPlanData(String month);

        void deleteWorkPlanById(int id, int pos);

        void getWorkPlanRemindList();
    }
}
