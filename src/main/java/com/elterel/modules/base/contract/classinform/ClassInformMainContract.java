/*
 * Declares a paged class inform list. Its presenter takes a class filter, a keyword and a refresh
 * flag. Its view receives pages with their number, plus positions for delete and read updates.
 */
package com.elterel.modules.base.contract.classinform;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassInformListBean;

public interface ClassInformMainContract {
    interface View extends BaseView {

        void showContent(ClassInformListBean bean, int pageNum);

        void showMoreContent(ClassInformListBean bean, int pageNum);

        void onDelete(int pos);

        void onRead(int pos);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * Unlike the activity-task list, no date filter is passed here.
         */
        void getListData(ClassAndStuBean classAndStuBean, String keyword, boolean isRefresh);
    }
}
