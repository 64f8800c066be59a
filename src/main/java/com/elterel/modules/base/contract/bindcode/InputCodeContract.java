/*
 * Declares callbacks for code entry. The view receives a service telephone string and a
 * BindStuListBean, while the presenter has no methods beyond BasePresenter typed to this View.
 */
package com.elterel.modules.base.contract.bindcode;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.BindStuListBean;

public interface InputCodeContract {
    interface View extends BaseView {

        void setServiceTel(String tel);

        void onBindStuList(BindStuListBean bean);

    }

    interface Presenter extends BasePresenter<View> {


    }
}
