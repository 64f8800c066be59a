/*
 * Pairs a View with callbacks for one activity-task entry and its replies with a Presenter that
 * declares no methods of its own, so the presenter has only what BasePresenter declares, bound to
 * this View.
 */
package com.elterel.modules.base.contract.activitytask;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.widget.commentwidget.CommentWidget;

import java.util.List;

public interface ActivityTaskDetailContract {
    interface View extends BaseView {

        /**
         * Takes a single ResultBean nested in ActivityTaskListBean, so the detail uses the same
         * type that the list contract delivers in pages.
         */
        void showDetail(ActivityTaskListBean.ResultBean bean);

        /**
         * showContent and showMoreContent share one signature: a reply bean plus the page number
         * it belongs to.
         */
        void showContent(ActivityTaskReplyListBean bean, int pageNum);

        void showMoreContent(ActivityTaskReplyListBean bean, int pageNum);

        /**
         * android.view.View is written out in full because the nested interface is itself named
         * View and would shadow a plain import.
         */
        void showCommentBox(android.view.View v, int replyId, String hint, CommentWidget commentWidget);

        void showAddReply(String replyId);

        void onDeleteReply(int position);

        /**
         * Comment and like changes reuse entity types nested in ClassCircleListBean, each paired
         * with an int position.
         */
        void onCommentChange(List<ClassCircleListBean.ResultEntity.CommentEntity> commentEntities, int pos);

        void onLikeChange(List<ClassCircleListBean.ResultEntity.PraiseEntity> commentEntities, int pos);

        void onGetClassAndChildList();

        void onAddRead(int pos);

        void onReadAnthority();

    }

    interface Presenter extends BasePresenter<View> {


    }
}
