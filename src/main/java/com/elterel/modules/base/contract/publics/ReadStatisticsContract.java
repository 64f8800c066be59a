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
     * Both calls take the record's serid and its classid, and the view has a single showContent
     * for ReadDetailsBean.
     */
    interface Presenter extends BasePresenter<View> {
        void getClassInformReadData(String serid, String classid);

        void getHomeworkReadData(String serid, String classid);
    }
}
