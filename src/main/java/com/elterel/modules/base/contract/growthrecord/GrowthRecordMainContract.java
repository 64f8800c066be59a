package com.elterel.modules.base.contract.growthrecord;

import android.support.annotation.Nullable;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.widget.commentwidget.CommentWidget;

import java.util.List;

public interface GrowthRecordMainContract {
    /**
     * Every row callback below takes adapPosition, the adapter position of the affected item, not
     * a record id.
     */
    interface View extends BaseView {
        /**
         * 提示更新背景
         *
         * @param bean
         */
        void showBg(CircleBgBean bean);

        /**
         * 显示列表数据
         *
         * @param data
         */
        void showContent(List<GrowthRecordListBean.ResultBean> data, int size, int pageTotalSize);

        /**
         * 显示更多列表数据
         *
         * @param data
         */
        void showMoreContent(List<GrowthRecordListBean.ResultBean> data, int size, int pageTotalSize);


        /**
         * 显示发送评论的输入框
         *
         * @param view         点击的点赞或评论view
         * @param adapPosition adapter的id
         * @param replyTo      回复人称呼
         */
        void showCommentBox(@Nullable android.view.View view, int adapPosition, String replyTo, CommentWidget listener);


        /**
         * 评论内容变更
         *
         * @param adapPosition adapter的id
         * @param comment      改变后的内容
         */
        void onCommentChange(int adapPosition, List<GrowthRecordListBean.ResultBean.CommentBean> comment);

        /**
         * 点赞列表变更
         *
         * @param praise
         * @param adapPosition
         */
        void onLikeChange(List<GrowthRecordListBean.ResultBean.PraiseBean> praise, int adapPosition);

        /**
         * Only the uploaded file's URL arrives here; it carries no adapter position, so it is not
         * tied to a list row.
         */
        void onUploadFileSucceed(String url);

        /**
         * Takes the same adapPosition form that Presenter.deleteRecord receives.
         */
        void onDeleteRecord(int adapPosition);

        /**
         * Only the record id reaches the view here.
         */
        void onShare(String recordId);
    }

    /**
     * Every call except getListData carries an adapPosition that matches the one the View
     * callbacks take. addLike needs ids and names for both sender and receiver, while unLike needs
     * only the diary id and position.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * 获取首次页面数据
         *
         * @param isFromClick 是否首次进入界面
         */
        void getListData(ClassAndStuBean classAndStu, boolean isFromClick);

        /**
         * 点赞
         *
         * @param diaryId      日记id
         * @param senderId     评论人id
         * @param senderName   评论人name
         * @param receiverId
         * @param receiverName
         * @param adapPosition
         */
        void addLike(String diaryId, String senderId, String senderName, String receiverId, String receiverName, int adapPosition);

        /**
         * 取消点赞
         *
         * @param adapPosition
         * @param diaryId
         */
        void unLike(int adapPosition, String diaryId);

        /**
         * 添加评论
         *
         * @param data
         * @param adapPosition
         * @param content
         */
        void addComment(List<GrowthRecordListBean.ResultBean> data, int adapPosition, String content);

        /**
         * 删除评论
         *
         * @param data
         * @param commentId
         * @param receiMobile
         * @param receiName
         * @param senderName
         * @param recordId
         * @param adapPosition
         */
        void deleteComment(List<GrowthRecordListBean.ResultBean.CommentBean> data, String commentId, String receiMobile, String receiName, String senderName, String recordId, int adapPosition);


        /**
         * 删除成长记录
         *
         * @param recordId
         * @param userId
         * @param receiName
         * @param teacName
         * @param adapPosition
         */
        void deleteRecord(String recordId, String userId, String receiName, String teacName, String teaId, int adapPosition);
    }
}
