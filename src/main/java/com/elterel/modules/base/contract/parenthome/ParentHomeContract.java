/*
 * Contract for the parent home feed. The view shows and extends pages of HomePageListBean results,
 * while like and comment updates arrive as ClassCircleListBean lists tied to an adapter position.
 * showCommentBox takes an optional anchor view, the row, a reply name and a CommentWidget. The
 * presenter declares only getListData, so the view's other callbacks have no matching request in
 * this contract.
 */
package com.elterel.modules.base.contract.parenthome;

import android.support.annotation.Nullable;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.model.bean.HomePageListBean;
import com.elterel.modules.widget.commentwidget.CommentWidget;

import java.util.List;

public interface ParentHomeContract {
    interface View extends BaseView {
        /**
         * 显示首页数据
         */
        void showContent(List<HomePageListBean.ResultBean> data, int position, int size);

        /**
         * 显示更多内容
         *
         * @param data
         * @param position
         * @param size
         */
        void showMoreContent(List<HomePageListBean.ResultBean> data, int position, int size);

        /**
         * 点赞列表变更
         *
         * @param adapPosition
         */
        void onLikeChange(List<ClassCircleListBean.ResultEntity.PraiseEntity> data, int adapPosition);

        /**
         * 评论列表变更
         *
         * @param data
         */
        void onCommentChange(int adapPosition, List<ClassCircleListBean.ResultEntity.CommentEntity> data);


        /**
         * 显示评论框
         *
         * @param view         目标view
         * @param adapPosition
         * @param replyTo
         */
        void showCommentBox(@Nullable android.view.View view, int adapPosition, String replyTo, CommentWidget listener);

        void onRead(int adapPosition);

        /**
         * onShare takes a share id string, whereas onRead takes an adapter position.
         */
        void onShare(String shareId);

        /**
         * refresh and loadData take no arguments, so any state they need must already be held by
         * the view.
         */
        void refresh();

        void loadData();
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * 获取首页列表数据
         *
         * @param isFromClick
         */
        void getListData(boolean isFromClick);
    }
}
