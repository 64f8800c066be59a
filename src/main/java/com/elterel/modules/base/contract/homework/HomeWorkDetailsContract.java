/*
 * Detail screen contract for one HomeWorkListBean.ResultBean; its Presenter declares no methods of
 * its own, so it offers only what BasePresenter declares.
 */
package com.elterel.modules.base.contract.homework;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.HomeWorkListBean;

public interface HomeWorkDetailsContract {
    interface View extends BaseView {
        void showDetail(HomeWorkListBean.ResultBean bean);

        void onEditSuccess();

        void onGetClassAndChildList();
    }

    interface Presenter extends BasePresenter<View> {
    }
}
