/*
 * Recipe publishing contract: uploadFile takes picked LocalMedia items, and publish takes the
 * image URLs as one string, plus a school serid and start and end dates, all as strings.
 */
package com.elterel.modules.base.contract.recipes;

import com.luck.picture.lib.entity.LocalMedia;
import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.RecipesListBean;

import java.util.List;

public interface RecipesPublishContract {
    interface View extends BaseView {
        void onPublishSucess(List<RecipesListBean> data);

        void uploadFileSuccess(String infoUrl, String infoName, String mContentType);
    }

    interface Presenter extends BasePresenter<View> {
        void publish(String imgurls, String schserid,String startDate,String endDate);

        void uploadFile(List<LocalMedia> files);
    }
}
