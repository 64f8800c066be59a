package com.elterel.modules.widget.commentwidget;

/**
 * 评论实体类的接口
 */

public interface IComment<T>{

    /**
     * 回复人的名字
     * @return
     */
    String getReplyerName();

    /**
     * 评论人的名字
     * @return
     */
    String getCommentCreatorName();

    /**
     * 获取评论内容
     * @return
     */
    String getCommentContent();

    /**
     * 第一次评论是返回自身数据。
     * @return
     */
    T getData();
}
