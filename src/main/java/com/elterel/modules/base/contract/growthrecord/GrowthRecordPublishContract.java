package com.elterel.modules.base.contract.growthrecord;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.model.bean.GrowthRecordStuBean;
import com.elterel.modules.model.bean.TagBean;

import java.util.List;

/**
 * Publishing a growth record. The Presenter declares no methods, so only BasePresenter's members
 * are reachable through this type.
 */
public interface GrowthRecordPublishContract {
    interface View extends BaseView {
        void onGetStuList(List<GrowthRecordStuBean> data);

        void onGetTagList(List<TagBean> data);

        /**
         * Receives ResultBean items, the same item type the main growth record list shows.
         */
        void onPublishSucess(List<GrowthRecordListBean.ResultBean> data);

        void setSelectList(List<ClassAndStuBean> list, List<ClassAndStuBean> mBeenCache);

        void uploadFileSuccess(String infoUrl, String infoName, String mContentType);
    }

    interface Presenter extends BasePresenter<View> {
    }
}
