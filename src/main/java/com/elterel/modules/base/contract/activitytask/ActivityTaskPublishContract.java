/*
 * Declares publishing an activity task. The presenter's publish call carries targets, text, media
 * URLs, a file and a task time. The view is told of upload results, the published list, SMS
 * visibility and the selected targets.
 */
package com.elterel.modules.base.contract.activitytask;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;

import java.util.List;

public interface ActivityTaskPublishContract {
    interface View extends BaseView {

        void uploadFileSuccess(String fileUrl, String fileType, String desc);

        void onPublishSucess(List<ActivityTaskListBean.ResultBean> resultBeanList);

        void setSmsVisibility(boolean isPublish);

        void setSelectList(List<ClassAndStuBean> selectList);

    }

    interface Presenter extends BasePresenter<View> {
        /**
         * Every media and file reference is passed as a String, and withSMS is a flag kept apart
         * from the selection list.
         */
        void publish(boolean withSMS, List<ClassAndStuBean> selectList, String subject, String description, String photoUrl, String audioUrl, String videoUrl, String file, String taskTime);

    }
}
