/*
 * Application entry point that sets up the app's shared singletons only in the main process:
 * logging root, crash handler, the X5 web engine, config, auto-layout, authorization, components
 * and social share, push and badge. onCreate returns early in any other process, so inst() stays
 * null there. getResources is overridden so the app's font scale is forced back to the default,
 * and onConfigurationChanged routes through it when the system scale changes.
 */
package com.elterel.elterel;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import com.elterel.autolayout.BschAutoLayoutConifg;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.utils.CrashHandler;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschpush.BschPush;
import com.elterel.bschpush.badge.BschBadge;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.utils.BschLog;
import com.elterel.utils.LogUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.util.List;

public class BschApplication extends Application {
    /**
     * Set only in onCreate of the main process, so it is null before that point and in every other
     * process.
     */
    private static BschApplication mInst = null;

    public static BschApplication inst(){return mInst;}

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = getProcessName_2();
        // getProcessName_2 returns an empty string when it cannot find this pid, so that case also
        // skips all initialization.
        if(!processName.equals(getPackageName())) {
            return;
        }

        mInst = this;

        LogUtil.setLogRoot(BschStorage.Inst.getFilesDir());
        CrashHandler.getInstance().init(this);

        initTbs();

        Config.Inst.init(this);
        // The design resolution is 1080 by 1920; the DimenUtils scalers divide by these values.
        BschAutoLayoutConifg.Inst.init(this, 1080, 1920, true);
        BschAutho.Inst.init(this);
        ApplicationEnum.instance.init(this);
        ApplicationEnum.instance.initSocialShare(getString(R.string.qq_app_id), getString(R.string.wechat_app_id));
        // Initializes push with the build's application id before calling registe; the order
        // matters because registe is called on the already-initialized instance.
        bschPushSet();
        BschBadge.Inst.init(this);

        BschLog.logi("onCreate");
    }

    private void bschPushSet(){
        BschPush.Inst.init(this, BuildConfig.APPLICATION_ID);
        BschPush.Inst.registe();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        BschLog.logi("onTerminate");
    }

    /**
     * Finds this process's name by matching android.os.Process.myPid() against the running app
     * processes. A missing ActivityManager, a null process list or no matching pid each yield an
     * empty string.
     */
    private String getProcessName_2(){
        ActivityManager am = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return "";
        }

        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null)
            return "";

        int pid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }

        return "";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installed in attachBaseContext so the extra dex files are loaded before onCreate runs
        // any code from them.
        MultiDex.install(this);
    }

    private void initTbs(){
        // The callback only logs the two completion events; startup does not wait for them.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功
                BschLog.logi("onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                BschLog.logi("onCoreInitFinished");
            }
        };

       QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any non-default scale is reset by calling getResources before the superclass sees the
        // new configuration.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Resetting to a default Configuration puts fontScale back to 1, so text ignores the
        // system font size setting. The other fields are also set to defaults.
        if(res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig ,res.getDisplayMetrics());
        }
        return res;
    }
}
