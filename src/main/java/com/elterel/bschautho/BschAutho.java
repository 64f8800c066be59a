/*
 * Process-wide singleton that runs login and account requests against two configured server
 * addresses and keeps their results in InfoStore. init must run first so that InfoStore gets the
 * application, and setSsoAddr and setBschBaseAddr supply the URL prefixes that endpoint paths are
 * appended to directly. Each request is posted asynchronously through DHttp. Its callback writes
 * any returned ticket or user data to InfoStore before reporting a code and message to the
 * caller's BschAuthoListener. Login, user-info refresh and picture upload keep their DHttp in
 * fields, so a repeated call or cancel() can cancel the earlier request.
 */
package com.elterel.bschautho;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.elterel.utils.BschResponse;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.http.DHttp;

import java.lang.ref.WeakReference;

public enum BschAutho {
    Inst;
    BschAutho() {
    }

    public static final String BSCH_AUTHO_LOGIN_FINISH_BROADCAST_ACTION = "_bsch_autho_login_finish_broadcast_action_";
    public static final String BSCH_AUTHO_DYNACONFIG_CHANGED_BROADCAST_ACTION = "_bsch_autho_dynaconfig_changed_broadcast_action_";
    public static final String BSCH_AUTHO_DYNACONFIG_DATA_BROADCAST_KEY = "DYNACONFIG_DATA";
    public static final String BSCH_AUTHO_DYNACONFIG_ADDR_BROADCAST_KEY = "DYNACONFIG_ADDR";

    /**
     * Weak, so this singleton does not keep the Application alive; getmApplication yields null
     * before init or after the Application is collected.
     */
    private WeakReference<Application> mApplication;
    /**
     * Empty until setSsoAddr is called, and login refuses to run while this is null or empty.
     */
    private String smSsoAddress = "";
    /**
     * Paths such as mobiapi/GetUserInfo are appended with no separator, so this value must already
     * end in one.
     */
    private String smBschBaseAddress = "";
    /**
     * One pending handle for each cancellable kind of request; the other methods below use local
     * DHttp objects that cancel() cannot reach.
     */
    private DHttp mLoginHttp, mUserInfoHttp, mUploadHttp;

    /**
     * Must run before the methods that read or write the ticket and user info, since all of them
     * go through InfoStore, which receives the application here.
     */
    public void init(Application application) {
        mApplication = new WeakReference<>(application);
        InfoStore.Inst.init(application);
    }

    Application getmApplication() {
        return mApplication == null ? null : mApplication.get();
    }

    public void login(final String loginName, final String password, final String device, final BschAuthoListener listener) {
        try {
            // Without an SSO address, the caller gets -1 and a message asking them to choose a
            // server again, and no request is sent.
            if (smSsoAddress == null || smSsoAddress.isEmpty()) {
                listener.onLoadFinish(-1, "请重新选择服务器");
                return;
            }
            // A repeated login cancels the one still pending before the handle is replaced.
            if (mLoginHttp != null) {
                mLoginHttp.cancel();
            }
            String url = smSsoAddress + "mobi/Login";
            // Credentials go in the body as parameters, whereas the calls that need a ticket send
            // it as a header.
            MobiApiReq req = new MobiApiReq(0, true);
            req.appendParam("loginname", loginName);
            req.appendParam("password", password);
            req.appendParam("device", device);

            mLoginHttp = new DHttp();
            mLoginHttp.post(url, req, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(final BschResponse response) {
                    try {
                        switch (response.getCode()) {
                            // Success is not reported here: the ticket is saved, then
                            // freshUserInfo reuses the same listener, so the caller is notified
                            // only after the user-info request finishes or fails.
                            case 0:
                                JSONObject json = response.getObjectData(com.alibaba.fastjson.JSONObject.class);
                                String ticket = json.getString("ticket");
                                InfoStore.Inst.saveTicket(ticket);
                                freshUserInfo(listener);
                                break;
                            default:
                                if (listener != null) {
                                    listener.onLoadFinish(response.getCode(), response.getMsg());
                                }
                                break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onLoadFinish(-1, "程序内部异常");
        }
    }

    /**
     * Fetches the current user's profile with the stored ticket and caches it; this is also the
     * second step of login.
     */
    public void freshUserInfo(final BschAuthoListener listener) {
        try {
            String ticket = getTicket();
            // Only null counts as logged out here; the method then answers -1 with a login-expired
            // message without contacting the server.
            if (ticket == null) {
                if (listener != null) {
                    listener.onLoadFinish(-1, "登录已过期");
                }
                return;
            }
            if (mUserInfoHttp != null) {
                mUserInfoHttp.cancel();
            }

            String url = smBschBaseAddress + "mobiapi/GetUserInfo";
            MobiApiReq req = new MobiApiReq(0, true);
            req.appendHead("ticket", ticket);
            mUserInfoHttp = new DHttp();
            mUserInfoHttp.post(url, req, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(final BschResponse response) {
                    try {
                        switch (response.getCode()) {
                            // The response data is mapped straight onto UserBaseInfo and replaces
                            // the cached copy before the listener gets 0 with a null message.
                            case 0:
                                UserBaseInfo userInfo = response.getObjectData(UserBaseInfo.class);
                                InfoStore.Inst.saveUserBaseInfo(userInfo);
                                if (listener != null) {
                                    listener.onLoadFinish(0, null);
                                }
                                break;
                            default:
                                if (listener != null) {
                                    listener.onLoadFinish(response.getCode(), response.getMsg());
                                }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    /**
     * Cancels and forgets the login, user-info and upload requests; requests started by the other
     * methods keep running.
     */
    public void cancel() {
        if (mLoginHttp != null) {
            mLoginHttp.cancel();
        }
        mLoginHttp = null;
        if (mUserInfoHttp != null) {
            mUserInfoHttp.cancel();
        }
        mUserInfoHttp = null;
        if (mUploadHttp != null) {
            mUploadHttp.cancel();
        }
        mUploadHttp = null;
    }

    /**
     * Local only: clears the stored ticket and user info, and no request is sent to the server.
     */
    public void logout() {
        InfoStore.Inst.deleteTicket();
        InfoStore.Inst.deleteUserInfo();
    }

    public UserBaseInfo getUserBaseInfo() {
        return InfoStore.Inst.getUserBaseInfo();
    }

    public String getTicket() {
        return InfoStore.Inst.getTicket();
    }

    public void setSsoAddr(String ssoAddr) {
        smSsoAddress = ssoAddr;
    }

    public void setBschBaseAddr(String baseAddr) {
        smBschBaseAddress = baseAddr;
    }

    /**
     * The service URL belongs to BschAuthoService, where loadRemoteServer fetches the server list
     * from it.
     */
    public void setServiceUrl(String serviceUrl){
        BschAuthoService.Inst.setServiceUrl(serviceUrl);
    }

    /**
     * The result comes back to the activity's onActivityResult, with reqType as the request code.
     */
    public void startLoginActivity(final Activity activity, int reqType) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, reqType);
    }

    public void startLoginActivity(final Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public void uploadProfilePic(byte[] data, final BschAuthoListener listener) {
        try {
            if (mUploadHttp != null) {
                mUploadHttp.cancel();
            }
            String url = smBschBaseAddress + "mobiapi/UploadUserPicture";
            // Unlike the other calls, this request is built with 1 and false, and it carries the
            // picture through appendStreamParam instead of a text parameter.
            MobiApiReq req = new MobiApiReq(1, false);
            req.appendHead("ticket", BschAutho.Inst.getTicket());
            req.appendStreamParam("data", data);
            mUploadHttp = new DHttp();
            mUploadHttp.post(url, req, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(final BschResponse response) {
                    try {
                        switch (response.getCode()) {
                            case 0:
                                // On success, only the picture URL from the response's
                                // profilePicture field is passed on, through updateProfilePicUrl.
                                JSONObject json = response.getObjectData(com.alibaba.fastjson.JSONObject.class);
                                String profilePicUrl = json.getString("profilePicture");
                                InfoStore.Inst.updateProfilePicUrl(profilePicUrl);
                                if (listener != null) {
                                    listener.onLoadFinish(0, null);
                                }
                                break;
                            default:
                                if (listener != null) {
                                    listener.onLoadFinish(response.getCode(), response.getMsg());
                                }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    /**
     * Sends only the arguments that are non-null, then on success copies those same fields into
     * the cached user info. For example, passing only a name and Gender.MALE sends fullName and
     * gender 1.
     */
    public void updateUserInfo(final String account, final String name, final String idcard, final Gender gender, final String email, final BschAuthoListener listener) {
        try {
            String url = smBschBaseAddress + "mobiapi/UpdateUserInfo";
            MobiApiReq req = new MobiApiReq(0, true);
            req.appendHead("ticket", BschAutho.Inst.getTicket());
            if (account != null) {
                req.appendParam("account", account);
            }
            if (name != null) {
                req.appendParam("fullName", name);
            }
            if (idcard != null) {
                req.appendParam("idcard", idcard);
            }
            if (email != null) {
                req.appendParam("email", email);
            }

            // NONE is treated like null and is never sent, so this method cannot set code 2.
            if (gender != null && gender != Gender.NONE) {
                req.appendParam("gender", gender.getCode());
            }

            DHttp http = new DHttp();
            http.post(url, req, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(final BschResponse response) {
                    try {
                        switch (response.getCode()) {
                            case 0:
                                // The cached user info is changed in place; if none is cached, any
                                // setter below throws and the listener receives -1.
                                UserBaseInfo curUserInfo = getUserBaseInfo();
                                if (account != null) {
                                    curUserInfo.setAccount(account);
                                }
                                if (name != null) {
                                    curUserInfo.setName(name);
                                }
                                // When an id card is sent, gender and birthday are taken from the
                                // response rather than from the arguments, and they overwrite the
                                // cached values.
                                if (idcard != null) {
                                    UserBaseInfo updateInfo = response.getObjectData(UserBaseInfo.class);
                                    curUserInfo.setIdcard(idcard);
                                    curUserInfo.setGender(updateInfo.getGender());
                                    curUserInfo.setBirthday(updateInfo.getBirthday());
                                }
                                if (email != null) {
                                    curUserInfo.setEmail(email);
                                }
                                // This block runs after the id-card block, so when both are sent,
                                // the response's gender (if non-null) is the one kept, while the
                                // code comes from the argument.
                                if (gender != null && gender != Gender.NONE) {
                                    UserBaseInfo updateInfo = response.getObjectData(UserBaseInfo.class);
                                    curUserInfo.setGenderCode(gender.getCode());
                                    if (updateInfo.getGender() != null) {
                                        curUserInfo.setGender(updateInfo.getGender());
                                    }
                                }
                                InfoStore.Inst.saveUserBaseInfo(curUserInfo);
                                if (listener != null) {
                                    listener.onLoadFinish(0, null);
                                }
                                break;
                            default:
                                if (listener != null) {
                                    listener.onLoadFinish(response.getCode(), response.getMsg());
                                }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    /**
     * Binds a new phone number using an SMS code; on success the number is copied into the cached
     * user info, and a missing cache ends in -1.
     */
    public void updatePhoneCode(final String phone, final String smsCode, final BschAuthoListener listener) {
        try {
            String ticket = BschAutho.Inst.getTicket();
            String url = smBschBaseAddress + "mobiapi/UpdatePhoneCode";
            MobiApiReq req = new MobiApiReq(0, true);
            req.appendHead("ticket", ticket);
            req.appendParam("phone", phone);
            req.appendParam("smsCode", smsCode);
            DHttp http = new DHttp();
            http.post(url, req, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(final BschResponse response) {
                    try {
                        switch (response.getCode()) {
                            case 0:
                                UserBaseInfo curUserInfo = getUserBaseInfo();
                                curUserInfo.setPhone(phone);
                                InfoStore.Inst.saveUserBaseInfo(curUserInfo);
                                if (listener != null) {
                                    listener.onLoadFinish(0, null);
                                }
                                break;
                            default:
                                if (listener != null) {
                                    listener.onLoadFinish(response.getCode(), response.getMsg());
                                }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    /**
     * Requests an SMS code for the number; the noautho path takes no ticket, and the listener
     * receives the server's code and message unchanged.
     */
    public void getSmsCode(final String phone, final BschAuthoListener listener) {
        try {
            String url = smBschBaseAddress + "noautho/GetSmsCode";
            MobiApiReq req = new MobiApiReq(0, true);
            req.appendParam("phone", phone);
            DHttp http = new DHttp();
            http.post(url, req, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(final BschResponse response) {
                    try {
                        if (listener != null) {
                            listener.onLoadFinish(response.getCode(), response.getMsg());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    /**
     * Resets the password for a phone number using an SMS code, without a ticket; the result is
     * passed through as in getSmsCode.
     */
    void retrievePassword(final String phone, final String smsCode, final String newPwd, final BschAuthoListener listener) {
        try {
            String url = smBschBaseAddress + "noautho/RetrievePassword";
            MobiApiReq req = new MobiApiReq(0, true);
            req.appendParam("phone", phone);
            req.appendParam("smsCode", smsCode);
            req.appendParam("newPwd", newPwd);
            DHttp http = new DHttp();
            http.post(url, req, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(final BschResponse response) {
                    try {
                        if (listener != null) {
                            listener.onLoadFinish(response.getCode(), response.getMsg());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    /**
     * Registers a new user without a ticket, and the server's code and message go straight to the
     * listener.
     */
    void userReg(final String phone, final String smsCode, final String name, final String pwd, final String idcard, final String email, final int gender, final BschAuthoListener listener) {
        try {
            String url = smBschBaseAddress + "noautho/UserReg";
            MobiApiReq req = new MobiApiReq(0, true);
            req.appendParam("phone", phone);
            req.appendParam("smsCode", smsCode);
            req.appendParam("name", name);
            req.appendParam("pwd", pwd);
            // gender is only sent when no id card is given
            if (idcard == null || idcard.isEmpty()) {
                // An empty id card counts as absent, the same as null.
                req.appendParam("gender", gender);
            } else {
                req.appendParam("idcard", idcard);
            }
            // Email is likewise skipped when it is null or empty.
            if (email != null && !email.isEmpty()) {
                req.appendParam("email", email);
            }
            DHttp http = new DHttp();
            http.post(url, req, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(final BschResponse response) {
                    try {
                        if (listener != null) {
                            listener.onLoadFinish(response.getCode(), response.getMsg());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }


    /**
     * errorCode 0 means success; any other value is either the server's own code or -1 for a
     * failure on this side, and errorMsg holds the text to show.
     */
    public interface BschAuthoListener {
        void onLoadFinish(final int errorCode, final String errorMsg);
    }

    /**
     * Reads the id of the chosen server from InfoStore.
     */
    public int getSelectedServierId() {
        return InfoStore.Inst.getSelectedRemoteServer();
    }
}
