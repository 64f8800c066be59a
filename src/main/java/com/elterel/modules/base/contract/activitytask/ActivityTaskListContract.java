/*
 * Declares a paged activity-task list: the presenter takes filters in getListData, and the view
 * receives pages through showContent or showMoreContent, plus item positions for delete and read
 * updates.
 */
package com.elterel.modules.base.contract.activitytask;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;

public interface ActivityTaskListContract {
    interface View extends BaseView {

        void showContent(ActivityTaskListBean bean, int pageNum);

        void showMoreContent(ActivityTaskListBean bean, int pageNum);

        void onDelete(int pos);

        void onRead(int pos);

    }

    interface Presenter extends BasePresenter<View> {
        /**
         * Class, date and keyword filters arrive together with the isRefresh flag in one call.
         */
        void getListData(ClassAndStuBean classList, String date, String keyword, boolean isRefresh);

    }
}
