package com.elterel.modules.base.contract.publics;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ReadDetailsBean;

public interface ReadStatisticsContract {
    interface View extends BaseView {
        void showContent(ReadDetailsBean data);

        void onGetClassAndChild();
    }

    /**
     * Both calls take the same classId and infoId pair, and the view has a single showContent for
     * ReadDetailsBean.
     */
    interface Presenter extends BasePresenter<View> {
        void getClassInformReadData(String classId, String infoId);

        void getHomeworkReadData(String classId, String infoId);
    }
}
