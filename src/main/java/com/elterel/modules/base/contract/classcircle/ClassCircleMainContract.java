/*
 * Declares the class circle feed contract. The presenter loads pages, deletes moments, adds and
 * removes likes, and adds and deletes comments. The view receives pages with a total count, a
 * background bean, and share and upload results. Its like and comment callbacks each pair a list
 * with an int position of an entry.
 */
package com.elterel.modules.base.contract.classcircle;

import android.support.annotation.Nullable;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.widget.commentwidget.CommentWidget;

import java.util.List;

public interface ClassCircleMainContract {
    interface View extends BaseView {

        void showContent(List<ClassCircleListBean.ResultEntity> bean, int pageNum, int total);

        void showMoreContent(List<ClassCircleListBean.ResultEntity> bean, int pageNum, int total);

        void showBg(CircleBgBean bean);

        void onDeleteMomentsInfo(int pos);

        void onLikeChange(List<ClassCircleListBean.ResultEntity.PraiseEntity> praiseEntityGroupList, int pos);

        void showCommentBox(@Nullable android.view.View v, int momentId, String hint, CommentWidget commentWidget);

        void onShare(String shareUrl);

        void onUploadFileSucceed(String stringFromFile);

        /**
         * The position comes first and the list second, the reverse of onLikeChange, so callers
         * must not swap the arguments.
         */
        void onCommentChange(int pos, List<ClassCircleListBean.ResultEntity.CommentEntity> commentEntityGroupList);
    }

    interface Presenter extends BasePresenter<View> {
        void getListData(ClassAndStuBean classAndStuBean, boolean isRefresh);

        /***
         * 删除动态
         */
        void deleteMoments(String momentId,
                           String operate,
                           String type,
                           String parentId,
                           String commType,
                           int page);

        /**
         * addLike carries a pos, but unLike below takes only an int id and a name, so removing a
         * like passes no feed position.
         */
        void addLike(String studentId, String momentId, String schoolId, String type, String name, int pos);

        void unLike(int id, String name);


        /**
         * addComment receives the whole list of feed entries plus a page type and class id rather
         * than a single comment.
         */
        void addComment(List<ClassCircleListBean.ResultEntity> list, int pageType, String classId);

        /**
         * Passes an entry's comment list and its position, the same data View.onCommentChange
         * takes, but in a different order.
         */
        void deleteComment(List<ClassCircleListBean.ResultEntity.CommentEntity> commentEntityGroupList, String momentId, String commentId, String userId, String userName, String schoolIds, int pos);
    }
}
