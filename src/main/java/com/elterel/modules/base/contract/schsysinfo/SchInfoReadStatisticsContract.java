/*
 * Declares a view and presenter pair in which the view receives one SchInfoReadDetailsBean through
 * showContent, and the presenter adds nothing to BasePresenter.
 */
package com.elterel.modules.base.contract.schsysinfo;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.SchInfoReadDetailsBean;

public interface SchInfoReadStatisticsContract {

    interface View extends BaseView {
        void showContent(SchInfoReadDetailsBean schInfoReadDetailsBeen);
    }

    interface Presenter extends BasePresenter<View> {

    }
}
