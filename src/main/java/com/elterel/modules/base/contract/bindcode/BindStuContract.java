/*
 * Reduces binding a student to one success callback on the view; the presenter declares nothing
 * beyond BasePresenter.
 */
package com.elterel.modules.base.contract.bindcode;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;

public interface BindStuContract {
    interface View extends BaseView {


        void onBindSuccess();

    }

    interface Presenter extends BasePresenter<View> {


    }
}
