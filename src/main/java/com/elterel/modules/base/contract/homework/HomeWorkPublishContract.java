/*
 * Contract for publishing homework to selected classes or students. The view receives the cached
 * selection, the subject list, upload results, publish results and whether to show the SMS option.
 */
package com.elterel.modules.base.contract.homework;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.model.bean.SubjectBean;

import java.util.List;

public interface HomeWorkPublishContract {
    interface View extends BaseView {
        void setSelectList(List<ClassAndStuBean> mBeenCache);

        void onGetSubject(List<SubjectBean> data);

        void uploadFileSuccess(String infoUrl, String infoName, String mContentType);

        void onPublishSucess(List<HomeWorkListBean.ResultBean> data);

        void setSmsVisibility(boolean shouldShow);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * Takes the SMS flag, the selection, title, content, a subject id, and infoUrl and
         * infoName in the string form that uploadFileSuccess delivers.
         */
        void publish(boolean isSMS, List<ClassAndStuBean> selectList, String title, String content, String subjectId, String infoUrl, String infoName);
    }
}
