/*
 * Declares bind management: the presenter loads the entries with getListData and cancels one with
 * cancelAttention, and both view callbacks receive the whole BindManageListBean list.
 */
package com.elterel.modules.base.contract.bindcode;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.BindManageListBean;

import java.util.List;

public interface BindManageContract {
    interface View extends BaseView {

        void showContent(List<BindManageListBean> bean);

        void onCancelAttention(List<BindManageListBean> bean, int pos);
    }

    interface Presenter extends BasePresenter<View> {
        void getListData();

        /**
         * The int pos here matches the int argument of View.onCancelAttention, which also takes
         * the full list.
         */
        void cancelAttention(String bindCode, String id, int pos);
    }
}
