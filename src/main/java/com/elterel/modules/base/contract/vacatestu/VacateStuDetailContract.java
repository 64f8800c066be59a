/*
 * Pairs a detail view with a presenter that offers a permission check for a schserid and classid
 * pair, answered through onCheckPermissions with a boolean, and an approval call for serid and
 * stuid, answered through onApproveVacateSuccess.
 */
package com.elterel.modules.base.contract.vacatestu;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;

public interface VacateStuDetailContract {
    interface View extends BaseView {
        void onCheckPermissions(boolean parent);
        void onApproveVacateSuccess();
    }
    interface Presenter extends BasePresenter<View> {
        void vacateCheckPermissions(String schserid, String classid);

        void approveVacate(String serid, String stuid);
    }
}
