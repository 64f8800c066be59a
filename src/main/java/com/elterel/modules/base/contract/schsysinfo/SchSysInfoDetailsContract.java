/*
 * Pairs a view that receives a single title string through onGetGradeAndStuList with a presenter
 * that only inherits BasePresenter.
 */
package com.elterel.modules.base.contract.schsysinfo;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;

public interface SchSysInfoDetailsContract {
    interface View extends BaseView {
        void onGetGradeAndStuList(String title);
    }

    interface Presenter extends BasePresenter<View> {
    }
}
