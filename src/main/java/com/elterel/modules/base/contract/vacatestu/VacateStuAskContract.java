/*
 * The presenter loads selectable ClassAndStuBean entries and VacateItemsBean choices, handing them
 * to the view's setSelectList and onVacateItems. publish then sends the chosen entry, item, text
 * and two time strings, and onPublishSuccess is the view's success callback.
 */
package com.elterel.modules.base.contract.vacatestu;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.VacateItemsBean;

import java.util.List;

public interface VacateStuAskContract {
    interface View extends BaseView {
        void onVacateItems(List<VacateItemsBean> classscheduleBeans);
        void setSelectList(List<ClassAndStuBean> schoolgroupList);
        void onPublishSuccess();
    }
    interface Presenter extends BasePresenter<View> {
        void getClassAndChildList();

        void getVacateItems();

        void publish(ClassAndStuBean classAndStuBean, String contents, VacateItemsBean vacateItemsBean, String time1, String time2);
    }
}
