/*
 * Pairs a view that shows a list of ClassAndStuParentBean with isClass and isFirst flags against a
 * presenter that declares no methods of its own.
 */
package com.elterel.modules.base.contract.coursetable;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuParentBean;

import java.util.List;

public interface CourseTableContract {
    interface View extends BaseView {

        void showSelect(List<ClassAndStuParentBean> result, boolean isClass, boolean isFirst);

    }

    interface Presenter extends BasePresenter<View> {


    }
}
