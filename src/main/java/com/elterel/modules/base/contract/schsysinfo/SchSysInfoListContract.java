/*
 * Declares the callbacks a list presenter drives on its view: a first and a further page of
 * SchSysInfoListBean results, a publish flag, per-row delete and read results, and the TeaBean
 * group with FamBean groups for selection. The presenter adds no methods beyond
 * BasePresenter<View>.
 */
package com.elterel.modules.base.contract.schsysinfo;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;

import java.util.List;

public interface SchSysInfoListContract {

    interface View extends BaseView {
        /**
         * showContent and showMoreContent share one signature, so the view tells a first load from
         * an added page only by which one is called.
         */
        void showContent(List<SchSysInfoListBean.ResultBean> result, int count, int request_page);
        void showMoreContent(List<SchSysInfoListBean.ResultBean> result, int count, int request_page);
        void showPublish(boolean publish);
        /**
         * onDelete and onRead identify the affected row by its list position.
         */
        void onDelete(int position);
        void onRead(int position);
        void showSelect(GradeAndStuListBean.TeaBean schoolGroup, List<GradeAndStuListBean.FamBean> famGroups);
    }

    interface Presenter extends BasePresenter<View> {
    }
}
