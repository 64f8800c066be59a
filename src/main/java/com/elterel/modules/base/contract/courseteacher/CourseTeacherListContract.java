/*
 * Declares a paged teacher list view whose showContent and showMoreContent share one signature, a
 * bean and its page number; the presenter adds nothing to BasePresenter.
 */
package com.elterel.modules.base.contract.courseteacher;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.CourseTeacherListBean;

public interface CourseTeacherListContract {
    interface View extends BaseView {

        void showContent(CourseTeacherListBean bean, int pageNum);

        void showMoreContent(CourseTeacherListBean bean, int pageNum);

    }

    interface Presenter extends BasePresenter<View> {


    }
}
