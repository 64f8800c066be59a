/*
 * Declares a view that receives a list of ClassscheduleBean, a single bean on publish success and
 * a publish flag, with a presenter that adds nothing to BasePresenter.
 */
package com.elterel.modules.base.contract.coursetable;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassscheduleBean;

import java.util.List;

public interface ClassscheduleContract {
    interface View extends BaseView {

        void showContent(List<ClassscheduleBean> bean);

        void onPublishSucess(ClassscheduleBean bean);

        void onIsPublish(boolean isPublish);

    }

    interface Presenter extends BasePresenter<View> {
    }
}
