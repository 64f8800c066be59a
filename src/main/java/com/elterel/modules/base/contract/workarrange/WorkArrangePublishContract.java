package com.elterel.modules.base.contract.workarrange;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;

import java.util.List;

public interface WorkArrangePublishContract {

    interface View extends BaseView {
        void onPublishSucess();
        /**
         * Called with the stored path of an uploaded file.
         */
        void uploadFileSuccess(String filePaht);
        void onGetWorkPlanType(List<String> workPlanType);
    }

    interface Presenter extends BasePresenter<View> {
    }
}
