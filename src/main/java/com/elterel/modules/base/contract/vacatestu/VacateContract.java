/*
 * Links a view that takes a VacateListBean with a count, through showContent or showMoreContent,
 * to a presenter whose getListData requests entries for a given ClassAndStuBean, with a flag
 * marking a refresh.
 */
package com.elterel.modules.base.contract.vacatestu;

import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.VacateListBean;

public interface VacateContract {

    interface View extends BaseView {
        void showContent(VacateListBean beans, int count);
        void showMoreContent(VacateListBean beans, int count);
    }

    interface Presenter extends BasePresenter<View> {
        void getListData(ClassAndStuBean studentDetailBean, final boolean isRefresh);
    }
}
