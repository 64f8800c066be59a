/*
 * Covers creating and editing a work plan: the presenter uploads a list of files and can cancel
 * that, and the view's uploadFileSuccess takes a single path. publish or updateWorkPlan then sends
 * every field as a string, and onPublishSucess and onGetWorkPlanType are the view's result
 * callbacks.
 */
package com.elterel.modules.base.contract.workarrange;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;

import java.util.List;

public interface WorkArrangePublishContract {

    interface View extends BaseView {
        void onPublishSucess();
        void uploadFileSuccess(String filePaht);
        void onGetWorkPlanType(List<String> workPlanType);
    }

    interface Presenter extends BasePresenter<View> {
        void publish(String content, String startDate, String endDate, String remindTime, String workType, String place, String memberId, String memberName, String wholeDay, String url);

        void uploadFile(List<String> fileList);

        void cancelUpload();

        /**
         * Mirrors publish's fields with the plan id first, so both need the same string formats
         * for dates, flags and member values.
         */
        void updateWorkPlan(String id, String content, String startDate, String endDate, String remind, String workType, String place, String memId, String memName, String wholeDay, String url);

        void getWorkPlanType();
    }
}
