/*
 * Declares publishing a class inform. One publish call carries the SMS flag, targets, subject,
 * description and three media URLs. The view is told of uploads, the published list, SMS
 * visibility and the selection.
 */
package com.elterel.modules.base.contract.classinform;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassInformListBean;

import java.util.List;

public interface ClassInformPublishContract {
    interface View extends BaseView {

        void uploadFileSuccess(String photoUrl, String audioUrl, String videoUrl);

        void onPublishSucess(List<ClassInformListBean.ResultBean> resultBeanList);

        void setSmsVisibility(boolean isPublish);

        void setSelectList(List<ClassAndStuBean> selectList);

    }

    interface Presenter extends BasePresenter<View> {
        /**
         * There is no file or task time argument, unlike the activity-task publish call, which
         * shares the same leading parameters.
         */
        void publish(boolean withSMS, List<ClassAndStuBean> selectList, String subject, String description, String photoUrl, String audioUrl, String videoUrl);
    }
}
