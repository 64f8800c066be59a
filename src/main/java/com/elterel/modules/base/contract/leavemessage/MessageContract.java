/*
 * Contract for a paged message list with posting and read status. getListData takes a refresh flag
 * and a sender id, and publish takes file paths with a content type, content and a time string.
 */
package com.elterel.modules.base.contract.leavemessage;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.LeaveMessageBean;

import java.util.List;

public interface MessageContract {
    interface View extends BaseView {
        void refresh(int position);

        void showContent(boolean b, List<LeaveMessageBean> messageBeen, int size);

        void updateLeaveMsgStatusSuccess(int position);
    }

    interface Presenter extends BasePresenter<View> {
        void cancelUploadHttp();

        void getListData(final boolean isRefresh, int senderId);

        void publish(List<String> path, String contentType, String content,String contentTime);

        /**
         * Takes both a message id and a list position, while updateLeaveMsgStatusSuccess takes
         * only the position.
         */
        void updateLeaveMsgStatus(int id,int pos);
    }
}
