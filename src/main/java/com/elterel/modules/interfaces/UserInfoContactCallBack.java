/*
 * Callback pair that delivers either a list of UserContactBean results or an error.
 */
package com.elterel.modules.interfaces;

import com.elterel.modules.model.bean.UserContactBean;

import java.util.List;

/**
 * 获取用户列表信息：
 */

public interface UserInfoContactCallBack {

    void onSuccess(List<UserContactBean> list);

    void onError(Throwable e);
}
