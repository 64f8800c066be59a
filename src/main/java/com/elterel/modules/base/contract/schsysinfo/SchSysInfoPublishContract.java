/*
 * Binds a publishing view to its presenter: the view receives the selectable GradeBean list, an
 * uploaded file's path, name and directory, and the published result list, while publish is the
 * only call the presenter adds.
 */
package com.elterel.modules.base.contract.schsysinfo;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.GradeBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;

import java.util.List;

public interface SchSysInfoPublishContract {

    interface View extends BaseView {
        void onPublishSucess(List<SchSysInfoListBean.ResultBean> result);
        void uploadFileSuccess(String filePaht, String fileName, String dirName);
        void setSelectList(List<GradeBean> schoolgroupList);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * Takes the whole post in one call, including image, video and audio paths and an
         * attachment with its display name, plus the chosen grades, a send mode and an ordering
         * flag.
         */
        void publish(boolean sortById, List<GradeBean> selectList, int sendModel, String title, String contents, String imgPaht, String videoPath, String audioPath, String appendix, String appendixName);
    }
}
