/*
 * Helpers around the signed-in user: most methods read the session held by BschAutho.Inst,
 * returning its user info or ticket or testing its role id list for a UserSysRole code.
 * getUserInfoContact runs an asynchronous contact lookup through the application data manager and
 * reports to a callback, and getIdentity maps user type codes to labels.
 */
package com.elterel.modules.util;

import android.annotation.SuppressLint;

import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.bschautho.UserSysRole;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.interfaces.UserInfoContactCallBack;
import com.elterel.modules.model.bean.UserContactBean;
import com.elterel.modules.model.http.exception.ApiException;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.List;

public class UserUtil {
    /**
     * The request passes through RxUtil's scheduler helper and result handler before reaching the
     * subscriber; the listener then gets the list in onSuccess or the error in onError.
     */
    @SuppressLint("CheckResult")
    public static void getUserInfoContact(String userid, UserInfoContactCallBack listener){
        ApplicationEnum.instance.mDataManager.getUserInfoContact(userid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribeWith(new ResourceSubscriber<List<UserContactBean>>() {
                    @Override
                    public void onNext(List<UserContactBean> userContactBeans) {
                        listener.onSuccess(userContactBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server-side failures surface as ApiException, so its own message is
                        // shown to the user.
                        if (e instanceof ApiException) {
                            ToastUtil.show(e.getMessage());
                        } else {
                            // Other errors depend on connectivity: offline users are pointed to
                            // settings, otherwise a generic load-failure toast is shown and the
                            // error is logged.
                            if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
                                ToastUtil.show("网络未连接，请前往设置");
                            } else {
                                ToastUtil.show("数据加载失败");
                                LogUtil.e(e.toString());
                            }
                        }
                        // Reached on every error path, after the toast.
                        listener.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * 获取UserBaseInfo
     */
    public static UserBaseInfo getUserBaseInfo() {
        // Returns the session's user info as is, logging an error when it is null, so callers must
        // still check for null.
        UserBaseInfo mUserBaseInfo = BschAutho.Inst.getUserBaseInfo();

        if (mUserBaseInfo == null) {
            mUserBaseInfo = null;
            LogUtil.e("UserUtil", "UserBaseInfo is null");

        }
        return mUserBaseInfo;
    }

    /**
     * 获取ticket
     */
    public static String getTicket() {
        // Same contract for the ticket: returned as is, logged when null.
        String mTicket = BschAutho.Inst.getTicket();

        if (mTicket != null) {
            mTicket = BschAutho.Inst.getTicket();

        } else {
            mTicket = null;
            LogUtil.e("UserUtil", "ticket is null");

        }
        return mTicket;
    }

    /**
     * 通用 用户
     */
    public static boolean isGeneral() {
        // The role checks share one pattern: roles are read fresh from the session on each call,
        // and a missing user info or role list yields false; for example a role list holding only
        // the teacher code makes isTea true and isStu false.
        List<Integer> roleIds = null;
        UserBaseInfo info = BschAutho.Inst.getUserBaseInfo();
        if (info != null)
            roleIds = info.getRoleIds();
        return roleIds != null && roleIds.contains(UserSysRole.GENREAL.code());
    }

    /**
     * 教师
     */
    public static boolean isTea() {
        List<Integer> roleIds = null;
        UserBaseInfo info = BschAutho.Inst.getUserBaseInfo();
        if (info != null)
            roleIds = info.getRoleIds();
        return roleIds != null && roleIds.contains(UserSysRole.TEACHER.code());
    }

    /**
     * 员工
     */
    public static boolean isStaff() {
        List<Integer> roleIds = null;
        UserBaseInfo info = BschAutho.Inst.getUserBaseInfo();
        if (info != null)
            roleIds = info.getRoleIds();
        return roleIds != null && roleIds.contains(UserSysRole.STAFF.code());
    }

    /**
     * 学生
     */
    public static boolean isStu() {
        List<Integer> roleIds = null;
        UserBaseInfo info = BschAutho.Inst.getUserBaseInfo();
        if (info != null)
            roleIds = info.getRoleIds();
        return roleIds != null && roleIds.contains(UserSysRole.STUDENT.code());
    }

    /**
     * 家长
     */
    public static boolean isParent() {
        List<Integer> roleIds = null;
        UserBaseInfo info = BschAutho.Inst.getUserBaseInfo();
        if (info != null)
            roleIds = info.getRoleIds();
        return roleIds != null && roleIds.contains(UserSysRole.PARENT.code());
    }
    /**
     * 获得身份
     */
    public static String getIdentity(String userType) {
        // Codes "0" to "4" map to labels for general user, teacher, staff, student and parent;
        // null or any other code returns the empty string.
        String identity = "";
        if ("0".equals(userType)) {
            identity = "用户";
        } else if ("1".equals(userType)) {
            identity = "老师";
        } else if ("2".equals(userType)) {
            identity = "职工";
        } else if ("3".equals(userType)) {
            identity = "同学";
        }else if ("4".equals(userType)) {
            identity = "家长";
        }
        return identity;
    }
}
