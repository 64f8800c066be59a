/*
 * Lets a presenter fetch groups and users through getGroupsAndUsers, and hand the view a list of
 * WorkPlanSelectPersonBean through showContent.
 */
package com.elterel.modules.base.contract.workarrange;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.WorkPlanSelectPersonBean;

import java.util.List;

public interface SelectParticipantContract {

    interface View extends BaseView {
        void showContent(List<WorkPlanSelectPersonBean> result);
    }

    interface Presenter extends BasePresenter<View> {
        void getGroupsAndUsers();
    }
}
