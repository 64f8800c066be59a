/*
 * Contract for the paged homework list: showContent and showMoreContent take the same arguments, a
 * page of ResultBean items, a size and a page total.
 */
package com.elterel.modules.base.contract.homework;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.HomeWorkListBean;

import java.util.List;

public interface HomeWorkMainContract {
    interface View extends BaseView {
        void showContent(List<HomeWorkListBean.ResultBean> data, int size, int pageTotalSize);

        void showMoreContent(List<HomeWorkListBean.ResultBean> data, int size, int pageTotalSize);

        /**
         * onRead and onDelete identify a row by adapter position, not by record id.
         */
        void onRead(int adapPosition);

        void onDelete(int adapPosition);
    }

    interface Presenter extends BasePresenter<View> {
        void getListData(ClassAndStuBean classAndStu, boolean isFromClick);
    }
}
