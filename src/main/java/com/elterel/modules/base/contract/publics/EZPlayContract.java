/*
 * Player contract: the view receives an EZBean in preparePlay, and the presenter declares nothing
 * beyond BasePresenter.
 */
package com.elterel.modules.base.contract.publics;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.EZBean;

public interface EZPlayContract {
    interface View extends BaseView {
        void preparePlay(EZBean data);
    }

    interface Presenter extends BasePresenter<View> {
    }
}
