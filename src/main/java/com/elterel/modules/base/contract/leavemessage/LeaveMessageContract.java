/*
 * Leave-message selection contract: getClassChildList takes no arguments, and showSelect receives
 * two MessageClassStuBean lists, a selection and a second list.
 */
package com.elterel.modules.base.contract.leavemessage;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.MessageClassStuBean;

import java.util.List;

public interface LeaveMessageContract {
    interface View extends BaseView {
        void showSelect(List<MessageClassStuBean> list, List<MessageClassStuBean> mMessageClassStuBeanse);
    }

    interface Presenter extends BasePresenter<View> {
        void getClassChildList();
    }
}
