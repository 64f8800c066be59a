package com.elterel.modules.widget.praisewidget;

/**
 * IPraise 点赞
 */
public interface IPraise {
    /**
     * 获取userName
     *
     * @return userName
     */
    String getUserName();

    /**
     * 获取userType
     *
     * @return userType
     */
    String getUserType();
}
