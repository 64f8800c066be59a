/*
 * Pairs a billboard view with a presenter typed to it: getListData takes a class id and a term id,
 * and showContent gets the bean along with a StuRankBean list.
 */
package com.elterel.modules.base.contract.growthrecord;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.GrowthRecordBillboardBean;

import java.util.List;

public interface GrowthRecordBillboardContract {
    interface View extends BaseView {
        void showContent(GrowthRecordBillboardBean bean, List<GrowthRecordBillboardBean.StuRankBean> subList);
    }

    interface Presenter extends BasePresenter<View> {
        void getListData(String classId, String termId);
    }
}
