/*
 * Pairs a view that shows a list of BindFamListBean entries and receives an app URL string with a
 * presenter that adds nothing to BasePresenter.
 */
package com.elterel.modules.base.contract.bindcode;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.BindFamListBean;

import java.util.List;

public interface ShareInvitationContract {
    interface View extends BaseView {

        void showContent(List<BindFamListBean> bean);

        void onGetAppUrl(String appUrl);

    }

    interface Presenter extends BasePresenter<View> {


    }
}
