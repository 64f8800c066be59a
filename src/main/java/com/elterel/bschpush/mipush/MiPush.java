/*
 * Registers the app with Xiaomi's push service, using an app ID and key read from the
 * application's manifest meta-data, and only when running in the app's main process. registe is
 * the single entry point. It reads both values through BschPush's Application, and any failure
 * along the way is caught and its stack trace printed.
 */
package com.elterel.bschpush.mipush;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elterel.bschpush.BschPush;
import com.elterel.utils.BschLog;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public enum  MiPush {
    Inst;

    public void registe() {

        try {

            BschLog.logi("mi appId: "  + this.appId() + ", appKey: " + this.appKey());

            // Other processes of the same app, whose names differ from the package name, log the
            // IDs but skip registration.
            if (this.shouldInit()) {
                MiPushClient.registerPush(BschPush.Inst.getApplication(), this.appId(), this.appKey());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String appId() throws PackageManager.NameNotFoundException {

        Application app = BschPush.Inst.getApplication();
        ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        // Drops the first character of the stored value. A missing key yields null here, and the
        // resulting exception is caught in registe.
        return info.metaData.getString("com.elterel.push.MIAppId").substring(1);
    }

    private String appKey() throws PackageManager.NameNotFoundException {

        Application app = BschPush.Inst.getApplication();
        ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData.getString("com.elterel.push.MIAppKey").substring(1);
    }

    // only register in the main process
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) BschPush.Inst.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = BschPush.Inst.getApplication().getPackageName();
        int myPid = android.os.Process.myPid();
        // Walks every running process to find this pid's entry and checks that its name equals the
        // package name; with no match it returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
