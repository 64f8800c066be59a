/*
 * Sends client-side service events: throwSessionExpire announces an expired session as a local
 * broadcast, and uploadClientInfo posts device, app and push details to the server. The upload
 * runs only when BschAutho has user info and a non-empty ticket. Its URL is built from Config's
 * base address, and a reply carrying the session-expire code triggers the same broadcast.
 */
package com.elterel.elterel.common;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.elterel.elterel.BschApplication;
import com.elterel.elterel.common.model.UserAction;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.bschpush.BschPush;
import com.elterel.utils.BschLog;
import com.elterel.utils.DeviceUtils;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.http.DHttp;

public enum Service {
    /**
     * The single enum constant acts as the singleton through which both methods are reached.
     */
    Inst;

    /**
     * 客户端操作系统类型 2：ANDROID
     */
    public static final int CLIENT_OS = 2;

    /**
     * 遇到SESSION EXPIRE
     */
    public static final int SESSION_EXPIRE_ERR_CODE = 7;

    /**
     * SESSION EXPIRE BROADCAST ACTION
     */
    public static final String BSCH_SESSION_EXPIRE_BROADCAST_ACTION = "_bsch_session_expire_broadcast_action_";

    /**
     * REQ ERR CODE KEY
     */
    public static final String BROADCAST_ERRCODE_KEY = "_err_code_";

    /**
     * REQ ERR MSG KEY
     */
    public static final String BROADCAST_ERRMSG_KEY = "_err_msg_";

    /**
     * 遇到session expire, 发出广播
     */
    public void throwSessionExpire() {
        BschLog.logi("throwSessionExpire");

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BschApplication.inst());
        // The intent carries only the action; the error code and message keys above are not filled
        // in here.
        Intent intent = new Intent();
        intent.setAction(BSCH_SESSION_EXPIRE_BROADCAST_ACTION);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 上传客户端信息
     */
    public void uploadClientInfo(UserAction action) {
        try {
            // Nothing is sent unless user info exists and the ticket is non-empty; in any other
            // case the method returns silently.
            UserBaseInfo ubi = BschAutho.Inst.getUserBaseInfo();
            if (ubi != null) {

                String ticket = BschAutho.Inst.getTicket();
                if (!TextUtils.isEmpty(ticket)) {
                    String pkgName = DeviceUtils.getAppProcessName(BschApplication.inst(), DeviceUtils.getAppProcessId());
                    String ver = DeviceUtils.getVersionName(BschApplication.inst());

                    String device = DeviceUtils.getDeviceId(BschApplication.inst());

                    String phoneBrand = DeviceUtils.getPhoneBrand();
                    String phoneModel = DeviceUtils.getPhoneModel();
                    int osLv = DeviceUtils.getBuildLevel();
                    String osVer = DeviceUtils.getBuildVersion();

                    int pushPlatform = BschPush.Inst.getPushPlatform();
                    String pushId = BschPush.Inst.getRegId();

                    // When Config has no loaded dynamic config, the base address is empty and this
                    // becomes a bare relative path.
                    String uri = Config.Inst.getBschBaseAddr() + "mobiapi/UploadClientInfo";

                    MobiApiReq req = new MobiApiReq(0, true);
                    // The session ticket travels as a request header, not as a parameter.
                    req.appendHead("ticket", ticket);

                    req.appendParam("os", CLIENT_OS);
                    req.appendParam("action", action.getCode());

                    // Optional string fields are omitted when empty rather than sent as blanks.
                    if (!TextUtils.isEmpty(pkgName))
                        req.appendParam("pkgName", pkgName);

                    if (!TextUtils.isEmpty(ver))
                        req.appendParam("ver", ver);

                    if (!TextUtils.isEmpty(device))
                        req.appendParam("device", device);

                    if (!TextUtils.isEmpty(phoneBrand))
                        req.appendParam("phoneBrand", phoneBrand);

                    if (!TextUtils.isEmpty(phoneModel))
                        req.appendParam("phoneModel", phoneModel);

                    // Numeric fields such as osLv and pushPlatform are always sent, even when
                    // zero.
                    req.appendParam("osLv", osLv);

                    if (!TextUtils.isEmpty(osVer))
                        req.appendParam("osVer", osVer);

                    req.appendParam("pushPlatform", pushPlatform);
                    if (!TextUtils.isEmpty(pushId))
                        req.appendParam("pushId", pushId);

                    DHttp http = new DHttp();
                    http.post(uri, req, (DHttp.DHttpMobiApiCallBack) (resp) -> {
                        try {
                            // Only code 7 is acted on; other result codes, and any exception here,
                            // are ignored apart from the printed stack trace.
                            if (resp.getCode() == SESSION_EXPIRE_ERR_CODE)
                                Service.Inst.throwSessionExpire();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
