/*
 * Pairs a view that has a single no-argument callback with a presenter that adds nothing beyond
 * BasePresenter.
 */
package com.elterel.modules.base.contract.classinform;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;

public interface ClassInformdetailsContract {
    interface View extends BaseView {
        void onGetClassAndStuList();
    }

    interface Presenter extends BasePresenter<View> {
    }
}
