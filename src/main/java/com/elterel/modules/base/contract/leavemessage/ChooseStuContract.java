package com.elterel.modules.base.contract.leavemessage;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.MessageClassStuBean;

import java.util.List;

public interface ChooseStuContract {
    interface View extends BaseView {
        void showContent(List<MessageClassStuBean> messageClassStuBeen);
    }

    /**
     * getRecipesData loads a class's students; the view only ever receives MessageClassStuBean
     * lists.
     */
    interface Presenter extends BasePresenter<View> {
        void getRecipesData(String classId);
    }
}
