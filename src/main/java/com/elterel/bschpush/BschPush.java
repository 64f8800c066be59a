package com.elterel.bschpush;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.elterel.bschpush.mipush.MiPush;
import com.elterel.utils.BschLog;

/**
 * Entry to the push services: init keeps the application, registe starts Xiaomi push (MiPush)
 * when the manifest carries its app id and key, and records which platform is in use; the
 * platform and registration id go to the server with the client info upload.
 * The registration id stays empty until a push SDK delivers one (the Xiaomi SDK here is a
 * stand-in that never does).
 */
public enum BschPush {
    Inst;

    /** No push platform registered. */
    public static final int PUSH_PLATFORM_NONE = 0;
    /** Xiaomi push. */
    public static final int PUSH_PLATFORM_MI = 1;

    private static final String META_MI_APP_ID = "com.elterel.push.MIAppId";
    private static final String META_MI_APP_KEY = "com.elterel.push.MIAppKey";

    private Application mApplication;
    private String mAppId;
    private int mPushPlatform = PUSH_PLATFORM_NONE;
    /**
     * Starts as an empty string, not null, until a push SDK delivers a registration id.
     */
    private String mRegId = "";

    /**
     * @param appId the build's application id, which the push registration belongs to
     */
    public void init(Application application, String appId) {
        mApplication = application;
        mAppId = appId;
    }

    /** Registers with the push platform configured in the manifest; does nothing before init. */
    public void registe() {
        // Calling registe before init would reach hasMeta with a null application, hence this
        // early return.
        if (mApplication == null) {
            return;
        }
        // Both keys must be present with more than one character each. If either is missing, the
        // platform is PUSH_PLATFORM_NONE.
        if (hasMeta(META_MI_APP_ID) && hasMeta(META_MI_APP_KEY)) {
            mPushPlatform = PUSH_PLATFORM_MI;
            BschLog.logi("push registe: mipush for " + mAppId);
            MiPush.Inst.registe();
        } else {
            // The platform is reset on every call, so a later registe without the metadata clears
            // an earlier MI choice.
            mPushPlatform = PUSH_PLATFORM_NONE;
            BschLog.logi("push registe: no push platform configured for " + mAppId);
        }
    }

    public int getPushPlatform() {
        return mPushPlatform;
    }

    public String getRegId() {
        return mRegId;
    }

    public Application getApplication() {
        return mApplication;
    }

    private boolean hasMeta(String name) {
        try {
            // GET_META_DATA is needed here; without it info.metaData is null.
            ApplicationInfo info = mApplication.getPackageManager()
                    .getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // MiPush drops the first character of the value, so it needs more than one.
            if (meta == null) {
                return false;
            }
            // A bare number would be stored as a number, not a string, hence the extra first
            // character in the manifest value.
            String value = meta.getString(name);
            // getString gives null for a value stored as a number, so that case counts as absent.
            // A one-character value also counts as absent.
            return !TextUtils.isEmpty(value) && value.length() > 1;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
