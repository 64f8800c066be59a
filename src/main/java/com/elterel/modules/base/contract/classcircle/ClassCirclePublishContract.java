/*
 * Declares publishing to the class circle. publish takes the selected targets, text, three media
 * URLs and a file. The view gets the upload URLs, the published entries and two target lists.
 */
package com.elterel.modules.base.contract.classcircle;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassCircleListBean;

import java.util.List;

public interface ClassCirclePublishContract {
    interface View extends BaseView {

        void uploadFileSuccess(String photoUrl, String audioUrl, String videoUrl);

        void onPublishSucess(List<ClassCircleListBean.ResultEntity> list);

        /**
         * Unlike the inform and task publish contracts, setSelectList here takes two
         * ClassAndStuBean lists.
         */
        void setSelectList(List<ClassAndStuBean> classAndStuBean, List<ClassAndStuBean> classAndStuBeanList);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * The text argument is named trim and sits between the selection list and the media URLs.
         */
        void publish(List<ClassAndStuBean> selectList, String trim, String photoUrl, String audioUrl, String videoUrl, String file);
    }
}
