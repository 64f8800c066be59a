/*
 * Provides one app-wide service for the signed-in user's profile: loading and uploading the
 * profile and face pictures, updating personal details, phone and password, and managing bound
 * users. Several operations delegate to BschAutho.Inst. The others build a MobiApiReq that carries
 * the session ticket as a header and post it with DHttp to a path under
 * Config.Inst.getBschBaseAddr(). Upload, update and bound-user results reach the caller through
 * BschCallback, with the response code first, and in several paths a code of 7 also calls
 * Service.Inst.throwSessionExpire(). Successful profile changes are announced by local broadcast,
 * and image loads deliver their bitmaps on the main thread.
 */
package com.elterel.elterel.me.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.common.Service;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.utils.ImageLoader;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.Gender;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.utils.BschCallback;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.http.DHttp;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The single constant Inst makes this a lazily created singleton, so the constructor runs once, on
 * first access to Inst.
 */
public enum  UserService {
    Inst;

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process with
     * this action see it.
     */
    public static final String BSCH_USER_INFO_CHANGED_BROADCAST_ACTION = "_bsch_user_info_changed_broadcast_action_";
    public static final String BSCH_USER_PIC_CHANGED_BROADCAST_ACTION = "_bsch_user_pic_changed_broadcast_action_";

    /**
     * Decoded once in the constructor and shared by every caller of defUserPic(), so callers
     * should not recycle or modify it.
     */
    private Bitmap mDefUserPic;
    /**
     * Only stored and returned here; nothing in this class reads it to limit SMS requests.
     */
    private long lastSmsCodeTime;

    /**
     * Needs BschApplication.inst() to already return a usable context when Inst is first touched.
     */
    UserService()
    {
        mDefUserPic = BitmapFactory.decodeResource(BschApplication.inst().getResources(), R.mipmap.user_def);
    }


    public Bitmap defUserPic()
    {
        return mDefUserPic;
    }

    /**
     * Starts an asynchronous ImageLoader task for the profile picture URL and, when the load
     * reports errCode 0, passes the Bitmap to callback. A null or empty URL, a failed load or an
     * exception leads to no callback, so callers should show defUserPic() until one arrives.
     */
    public void loadUserPic(UserBaseInfo userInfo, BschCallback callback)
    {
        try {
            String url = userInfo.getProfilePicture();
            if (url != null && !url.isEmpty()) {
                String imgUrl = userInfo.getProfilePicture();
                // The local file name comes from the URL, so uploadProfilePic can write fresh
                // bytes under the same name for the new URL.
                String localFileName = BschStorage.Inst.imageUrlCacheName(imgUrl);
                ImageLoader.LoadTask loadTask = new ImageLoader.LoadTask(imgUrl, localFileName);
                loadTask.setType(2);
                loadTask.setScaleSize(200);
                loadTask.setListener((errCode, sendTask, hasres) -> {
                    if (errCode == 0) {
                        // The loader listener may run off the UI thread, and posting to the main
                        // Looper lets the callback touch views directly.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {
                            Bitmap bitmap = (Bitmap)hasres;
                            callback.callback(bitmap);
                        });
                    }
                });
                ImageLoader.Inst.addTask(loadTask);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Delegates the upload to BschAutho. On code 0 it caches the uploaded bytes locally and
     * broadcasts a picture change; on any other code it shows a toast with the server message.
     */
    public void uploadProfilePic(byte[] data, BschCallback callback)
    {
        BschAutho.Inst.uploadProfilePic(data, (code, msg) -> {
            if (code == 0) {
                UserBaseInfo userInfo = BschAutho.Inst.getUserBaseInfo();
                // Reads the user info again after the upload so that the cache file name is
                // derived from the new profile picture URL, not the old one.
                String localFileName = BschStorage.Inst.imageUrlCacheName(userInfo.getProfilePicture());
                try {
                    FileOutputStream fout = new FileOutputStream(localFileName);
                    fout.write(data);
                    fout.close();
                    broadcastUserPicChangedMsg();
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else {
                Toast toast = Toast.makeText(BschApplication.inst(), "上传失败:"+msg, Toast.LENGTH_LONG);
                toast.show();
            }
            // Runs after the toast branch, so a code of 7 both shows the failure toast and
            // triggers session expiry.
            if(code  == 7)
            {
                Service.Inst.throwSessionExpire();
            }
            // Reached for every code, so the caller always gets the result, even when writing the
            // cache file failed.
            callback.callback(code);
        });
    }

    /**
     * Works like loadUserPic but reads getFace(), sets no scale size, and passes the user id with
     * the bitmap so one callback can serve several users.
     */
    public void loadUserFacePic(UserBaseInfo userInfo, BschCallback callback)
    {
        try {
            String url = userInfo.getFace();
            if (url != null && !url.isEmpty()) {
                // The id is captured before the asynchronous load, so the callback reports the
                // user this request was made for.
                final int userId = userInfo.getId();
                String localFileName = BschStorage.Inst.imageUrlCacheName(url);
                ImageLoader.LoadTask loadTask = new ImageLoader.LoadTask(url, localFileName);
                loadTask.setType(1);
                loadTask.setListener((errCode, sendTask, hasres) -> {
                    if (errCode == 0) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(()-> {
                            Bitmap bitmap = (Bitmap) hasres;
                            callback.callback(userId, bitmap);
                        });
                    }
                });
                ImageLoader.Inst.addTask(loadTask);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts a multipart request with the user id, the image bytes and the feature bytes. On code 0
     * the callback receives (code, msg, userId, faceUrl) taken from the response data; otherwise
     * it receives (code, msg). If the ticket is empty, no request is sent and the callback is
     * never called.
     */
    public void uploadFacePic(int userId, byte[]imgData, byte[]feature, BschCallback callback)
    {
        try {
            String ticket = BschAutho.Inst.getTicket();
            if (!TextUtils.isEmpty(ticket)) {
                String url = Config.Inst.getBschBaseAddr() + "mobiapi/UploadUserFace";
                MobiApiReq req = new MobiApiReq(1, false);
                req.appendHead("ticket", BschAutho.Inst.getTicket());

                String imgField = "imgData";
                String featureField = "featureData";

                req.appendStreamParam("userId", ""+userId);
                req.appendStreamParam(imgField, imgData);
                req.appendStreamParam(featureField, feature);

                DHttp dhttp = new DHttp();
                dhttp.post(url, req, (DHttp.DHttpMobiApiCallBack) rsp -> {
                    try {
                        if (rsp.getCode() == 0) {
                            JSONObject jsobj = rsp.getObjectData(JSONObject.class);
                            String faceUrl = jsobj.getString("face");
                            // The user id returned by the server is used, not the userId argument.
                            int uId = rsp.getObjectData(JSONObject.class).getIntValue("userId");
                            callback.callback(rsp.getCode(), rsp.getMsg(), uId, faceUrl);
                        } else {
                            callback.callback(rsp.getCode(), rsp.getMsg());
                            if(rsp.getCode() == 7)
                            {
                                Service.Inst.throwSessionExpire();
                            }
                        }
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                        // Keeps the server code but replaces the message when parsing the success
                        // data throws.
                        callback.callback(rsp.getCode(), "程序内部异常");
                    }
                });
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            // Code -1 covers failures that happen while the request is being built, before any
            // response exists.
            callback.callback(-1, "程序内部异常");
        }
    }

    private void broadcastUserPicChangedMsg()
    {
        LocalBroadcastManager broadcastMgr = LocalBroadcastManager.getInstance(BschApplication.inst());
        Intent intent = new Intent();
        intent.setAction(BSCH_USER_PIC_CHANGED_BROADCAST_ACTION);
        broadcastMgr.sendBroadcast(intent);
    }

    /**
     * On code 0 it broadcasts a user info change; otherwise it shows a failure toast. In both
     * cases it then passes the code to callback.
     */
    public void updateUserInfo(String realName, String stuNumber, String IDCardNo, Gender gender, String mail, BschCallback callback)
    {
        // The student number goes before the real name here, the reverse of this method's own
        // parameter order.
        BschAutho.Inst.updateUserInfo(stuNumber, realName, IDCardNo, gender, mail, (code, msg) -> {
            if (code == 0) {
                broadcastUserInfoChangedMsg();
            }else {
                Toast.makeText(BschApplication.inst(), "更新失败:"+msg, Toast.LENGTH_LONG).show();
            }
            callback.callback(code);
        });
    }

    /**
     * The value named successed is a result code, and 0 means the phone update succeeded.
     */
    public void updatePhone(String phoneNumber, String smsCode, BschCallback callback)
    {
        BschAutho.Inst.updatePhoneCode(phoneNumber, smsCode, (successed, msg) -> {
            if (successed == 0) {
                broadcastUserInfoChangedMsg();
            }else {
                Toast.makeText(BschApplication.inst(), "更新失败:"+msg, Toast.LENGTH_LONG).show();
            }
            callback.callback(successed);
        });
    }

    /**
     * Posts the old and new passwords and shows a toast for every outcome. The callback gets the
     * server code, or -1 if building the request or handling the response throws. An empty ticket
     * sends nothing and calls nothing back.
     */
    public void updatePassword(String curPassword, String newPassword, BschCallback callback)
    {
        try {
            String ticket = BschAutho.Inst.getTicket();
            if (!TextUtils.isEmpty(ticket)) {
                String url = Config.Inst.getBschBaseAddr() + "mobiapi/UpdatePassword";
                MobiApiReq req = new MobiApiReq(0, true);
                req.appendHead("ticket", ticket);
                req.appendParam("oldPwd", curPassword);
                req.appendParam("newPwd", newPassword);
                DHttp dhttp = new DHttp();
                dhttp.post(url, req, (DHttp.DHttpMobiApiCallBack) rsp -> {
                    try {
                        if (rsp.getCode() == 0) {
                            Toast.makeText(BschApplication.inst(), "密码更新成功", Toast.LENGTH_LONG).show();
                        }else
                        {
                            // Code 7 also shows the server message afterwards, and the callback
                            // still follows.
                            if(rsp.getCode() == 7)
                            {
                                Service.Inst.throwSessionExpire();
                            }
                            Toast.makeText(BschApplication.inst(), rsp.getMsg(), Toast.LENGTH_LONG).show();
                        }
                        callback.callback(rsp.getCode());
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        callback.callback(-1);
                        Toast.makeText(BschApplication.inst(), "程序内部异常", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            callback.callback(-1);
            Toast.makeText(BschApplication.inst(), "程序内部异常", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The same endpoint binds or unbinds: the unbind parameter is added only when isUnbind is
     * true, and otherwise it is left out. No result is returned to the caller; feedback comes only
     * through toasts.
     */
    public void bindUser(String bindId, boolean isUnbind)
    {
        try {
            String ticket = BschAutho.Inst.getTicket();
            if (!TextUtils.isEmpty(ticket)) {
                String url = Config.Inst.getBschBaseAddr() + "mobiapi/UserBind";
                MobiApiReq req = new MobiApiReq(0, true);
                req.appendHead("ticket", ticket);
                req.appendParam("bindId", bindId);
                if(isUnbind)
                {
                    req.appendParam("unbind", 1);
                }
                DHttp dhttp = new DHttp();
                dhttp.post(url, req, (DHttp.DHttpMobiApiCallBack) rsp -> {
                    try {
                        if (rsp.getCode() == 0) {
                            Toast.makeText(BschApplication.inst(), "绑定成功", Toast.LENGTH_LONG).show();
                        }else
                        {
                            if(rsp.getCode() == 7)
                            {
                                Service.Inst.throwSessionExpire();
                            }
                            Toast.makeText(BschApplication.inst(), rsp.getMsg(), Toast.LENGTH_LONG).show();
                        }
                        // Reloads modules after every response, success or failure, but not when
                        // handling the response throws.
                        ModuleService.Inst.loadModule();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(BschApplication.inst(), "程序内部异常", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(BschApplication.inst(), "程序内部异常", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On code 0 it parses the response data as a list of UserBaseInfo and passes (code, msg, list)
     * to callback; on other codes it passes (code, msg) and shows a toast. Only the response
     * handling is wrapped in try, so an exception while building the request reaches the caller.
     */
    public void loadMyBindUser(BschCallback callback)
    {
        String ticket = BschAutho.Inst.getTicket();
        if (!TextUtils.isEmpty(ticket)) {
            String url = Config.Inst.getBschBaseAddr() + "mobiapi/GetBindUser";
            MobiApiReq req = new MobiApiReq(0, true);
            req.appendHead("ticket", ticket);
            DHttp dhttp = new DHttp();
            dhttp.post(url, req, (DHttp.DHttpMobiApiCallBack) rsp -> {
                try {
                    if (rsp.getCode() == 0) {
                        List<UserBaseInfo> bindList = rsp.getArrayData(UserBaseInfo.class);
                        callback.callback(rsp.getCode(), rsp.getMsg(), bindList);
                    }else
                    {
                        if(rsp.getCode() == 7)
                        {
                            Service.Inst.throwSessionExpire();
                        }
                        // Here the callback runs before the toast, while updatePassword shows its
                        // toast first.
                        callback.callback(rsp.getCode(), rsp.getMsg());
                        Toast.makeText(BschApplication.inst(), rsp.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                    callback.callback(-1, "程序内部异常");
                    Toast.makeText(BschApplication.inst(), "程序内部异常", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void broadcastUserInfoChangedMsg()
    {
        LocalBroadcastManager broadcastMgr = LocalBroadcastManager.getInstance(BschApplication.inst());
        Intent intent = new Intent();
        intent.setAction(BSCH_USER_INFO_CHANGED_BROADCAST_ACTION);
        broadcastMgr.sendBroadcast(intent);
    }

    public long getLastSmsCodeTime() {
        return lastSmsCodeTime;
    }

    public void setLastSmsCodeTime(long lastSmsCodeTime) {
        this.lastSmsCodeTime = lastSmsCodeTime;
    }
}
