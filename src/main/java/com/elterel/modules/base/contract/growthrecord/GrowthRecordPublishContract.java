/*
 * Declares the view and presenter for publishing a growth record, split by audience. publishChild
 * takes ClassAndStuBean targets and publishStu takes GrowthRecordStuBean targets; the content,
 * media, share and tag parameters are otherwise the same. uploadFile takes picked LocalMedia
 * items. The view's uploadFileSuccess returns a URL, a name and a content type as strings, the
 * same form in which the publish calls take imgUrl and fileType.
 */
package com.elterel.modules.base.contract.growthrecord;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.model.bean.GrowthRecordStuBean;
import com.elterel.modules.model.bean.TagBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Publishing a growth record for a parent's child or a teacher's students.
 */
public interface GrowthRecordPublishContract {
    interface View extends BaseView {
        void onGetStuList(List<GrowthRecordStuBean> data);

        void onGetTagList(List<TagBean> data);

        void onPublishSucess(List<GrowthRecordListBean.ResultBean> data);

        /**
         * Both the selection and the cached list are ClassAndStuBean lists.
         */
        void setSelectList(List<ClassAndStuBean> list, List<ClassAndStuBean> mBeenCache);

        void uploadFileSuccess(String infoUrl, String infoName, String mContentType);
    }

    interface Presenter extends BasePresenter<View> {
        void getClassAndChildList();

        void getTagList();

        void getStuByCla(String schserid, String classid, String schname, String classname);

        /**
         * Image width and height are passed as strings, not numbers.
         */
        void publishChild(List<ClassAndStuBean> list,String contents, String imgUrl, String fileType, String imgWidth, String imgHeight, boolean isShare, String tag);

        void publishStu(List<GrowthRecordStuBean> list,String contents, String imgUrl, String fileType, String imgWidth, String imgHeight, boolean isShare, String tag);

        void uploadFile(List<LocalMedia> files);
    }
}
