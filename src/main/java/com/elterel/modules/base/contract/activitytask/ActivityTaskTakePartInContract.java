/*
 * Declares a view for taking part in an activity task, which receives the published replies as a
 * list and one uploaded file URL; the presenter adds no methods beyond BasePresenter.
 */
package com.elterel.modules.base.contract.activitytask;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;

import java.util.List;

public interface ActivityTaskTakePartInContract {
    interface View extends BaseView {

        void onPublishSucess(List<ActivityTaskReplyListBean.ResultBean> resultBeanList);

        void uploadFileSuccess(String fileUrl);

    }

    interface Presenter extends BasePresenter<View> {


    }
}
