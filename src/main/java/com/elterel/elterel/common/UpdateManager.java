/*
 * Runs the app's in-app update flow from one shared enum instance. checkNeedUpdate compares the
 * installed version code with a cached version record. It then either reports a status through the
 * caller's callback or shows a prompt, and afterwards fetches a fresh record from the server so
 * the cache serves the next check. From the prompt, download streams the APK in a background task
 * behind a progress dialog and hands the file to installApk, which launches the system installer.
 * The activity, callback and progress dialog are shared fields, and checkNeedUpdate is what stores
 * the activity that showNoticeDialog, download and installApk read, so it must run before them.
 */
package com.elterel.elterel.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.common.model.VersionInfo;
import com.elterel.utils.BschCallback;
import com.elterel.utils.DeviceUtils;
import com.elterel.utils.crypt.DCryptor;
import com.elterel.utils.http.DHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * A one-constant enum, so Inst is the only instance and its fields keep their values between
 * calls.
 */
public enum UpdateManager {
    Inst;

    /**
     * Status codes passed to BschCallback; checkNeedUpdate also sends UPDATE_STATUS_NEW when the
     * installed code is at or above the cached one, and when it catches any exception.
     */
    public static final int UPDATE_STATUS_NEW = 0;                                                                                          //有新版本
    public static final int UPDATE_STATUS_NOT = 1;                                                                                          //无新版本
    public static final int UPDATE_STATUS_SKIP = 2;                                                                                         //新版本被跳过

    private WeakReference<Activity> mActivity;                                                                                              //弱引用Activity，避免内存泄露
    private BschCallback mCallback;                                                                                                         //操作完成后的执行回调
    /**
     * Created in download before the task starts, then shown, advanced and dismissed by DownTask's
     * main-thread callbacks.
     */
    private ProgressDialog downloadDialog;                                                                                                  //apk文件下载进度条

    /**
     * 向网络侧请求最新版本信息
     */
    public void getRemoteVerInfo() {
        DHttp http = new DHttp();
        // The response is handled asynchronously; only a 200 reply is saved, and any decryption or
        // parsing failure is just printed, which leaves the cache unchanged.
        http.get(Config.Inst.getVersionInfoUrl(), response -> {
            try {
                if (response.getRespCode() == 200) {
                    byte[] respData = response.getData();
                    save(respData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, null);
    }

    /**
     * 检查并保存最新版本信息
     */
    private void save(byte[] respData) throws Exception {
        // The decrypted bytes replace respData, so the cache holds plain JSON that getSavedVersion
        // parses without decrypting.
        if (DCryptor.isEncrypted(respData)) {
            respData = DCryptor.decrypt(respData);
        }

        String respStr = new String(respData, "utf-8");
        VersionInfo latestVer = JSONObject.parseObject(respStr, VersionInfo.class);

        // Stays 0 when nothing is cached, so the first valid response with a code above 0 is
        // stored.
        int savedCode = 0;
        byte[] savedData = BschStorage.Inst.getVersionInfo();
        if (savedData != null) {
            String savedStr = new String(savedData, "utf-8");
            VersionInfo savedVer = JSONObject.parseObject(savedStr, VersionInfo.class);
            savedCode = savedVer.getCode();
        }

        // Only a strictly higher code replaces the cache. For example, with 5 cached, a server
        // code of 6 is stored and the skip flag is cleared, so version 6 is prompted even if 5 was
        // skipped; a server code of 5 or 4 leaves both untouched.
        if (latestVer.getCode() > savedCode) {
            BschStorage.Inst.saveVersionInfo(respData);                                                                                     //更新版本信息缓存
            BschStorage.Inst.saveSkipVersion(false);
        }
    }

    /**
     * 从缓存中获取新版本信息
     */
    private VersionInfo getSavedVersion() {
        // Returns null when nothing is cached; only the encoding exception is caught here, so
        // other exceptions reach the caller.
        VersionInfo info = null;
        try {
            byte[] savedData = BschStorage.Inst.getVersionInfo();
            if (savedData != null) {
                String savedStr = new String(savedData, "utf-8");
                info = JSONObject.parseObject(savedStr, VersionInfo.class);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 检查是否有新版本，如果有，则决定是否弹框提示用户
     */
    public void checkNeedUpdate(Activity activity, BschCallback callback, boolean ignoreSkip) {
        // Kept so the dialog button handlers, download and installApk can reach the activity and
        // report back later.
        mActivity = new WeakReference<>(activity);
        mCallback = callback;
        try {
            // The version code arrives as a string; a non-numeric value throws, falls into the
            // catch and is reported as UPDATE_STATUS_NEW.
            int curVerCode = Integer.parseInt(DeviceUtils.getVersionCode(BschApplication.inst()));                                      //获取当前App的版本号
            int savedCode = 0;
            boolean force = false;
            VersionInfo savedVer = getSavedVersion();
            if (savedVer != null) {
                savedCode = savedVer.getCode();
                force = savedVer.isForce();
            }

            // With installed code 12 and a cached code of 12 or nothing (0), the callback fires
            // with no dialog; a cached 13 moves on to the skip logic.
            if (savedCode <= curVerCode) {
                callback.callback(UpdateManager.UPDATE_STATUS_NEW);                                                                 //已经是最新版本
            } else {
                boolean skip = BschStorage.Inst.getSkipVersion();
                if (ignoreSkip) skip = false;
                // A forced update ignores the skip flag, and ignoreSkip clears it for this call.
                // With force false, skip true and ignoreSkip false, UPDATE_STATUS_SKIP is
                // reported. When the dialog is shown, the callback waits for the user's choice.
                if (force || !skip) {
                    showNoticeDialog();                                                                                                     //有新版本且没被跳过，提示用户更新版本
                } else {
                    callback.callback(UpdateManager.UPDATE_STATUS_SKIP);                                                           //有新版本但被跳过，不更新版本
                }
            }
            // The fetch runs after the decision, so this check used the older cache and a newer
            // server record only affects the next call.
            Inst.getRemoteVerInfo();
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.callback(UpdateManager.UPDATE_STATUS_NEW);
        }
    }

    /**
     * 弹框提示用户新版本信息
     */
    public void showNoticeDialog() {
        // If the activity has been collected, the method returns silently and no callback is sent.
        if (mActivity.get() == null) return;

        VersionInfo savedVer = getSavedVersion();
        if (savedVer != null) {
            String message = "检测到新版本" + savedVer.getName();
            if (!TextUtils.isEmpty(savedVer.getInfo())) {
                message += "\n" + savedVer.getInfo();
            }
            String negativeBtnText = "以后再说";
            // For a forced update the only ways out are exiting the process or updating, and
            // setCancelable(false) blocks dismissing the dialog with back.
            if (savedVer.isForce()) {
                negativeBtnText = "退出程序";
            }
            AlertDialog.Builder alertDlg = new AlertDialog.Builder(mActivity.get())
                    .setTitle("温馨提示")
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(negativeBtnText, (dialogInterface, which) -> {
                        if (savedVer.isForce()) {
                            System.exit(0);                                                                                    //退出程序
                        } else {
                            // Later checks without ignoreSkip then report UPDATE_STATUS_SKIP until
                            // save stores a higher version code, which resets this flag.
                            BschStorage.Inst.saveSkipVersion(true);
                            mCallback.callback(UpdateManager.UPDATE_STATUS_NOT);
                        }
                    })
                    .setPositiveButton("立即更新", (dialog, which) -> download());                                                  //下载apk文件，并安装

            alertDlg.show();
        }
    }

    /**
     * apk文件下载
     */
    public void download() {
        if (mActivity.get() == null) return;

        VersionInfo savedVer = getSavedVersion();
        if (savedVer != null) {
            // From Android 8.0 an app needs the per-app permission to install packages; without
            // it, an explanation dialog is shown and this call returns before anything is
            // downloaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = mActivity.get().getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    android.app.AlertDialog.Builder alertDlg = new android.app.AlertDialog.Builder(mActivity.get());
                    alertDlg.setTitle("温馨提示");
                    alertDlg.setMessage("未允许安装未知应用权限！\n请先设置允许");
                    alertDlg.setNegativeButton("取消", (dialog, which) -> {
                        if (savedVer.isForce()) {
                            System.exit(0);                                                                                    //退出程序
                        } else {
                            mCallback.callback(UpdateManager.UPDATE_STATUS_NOT);
                        }
                    });
                    alertDlg.setPositiveButton("确定", (dialog, which) -> {
                        startInstallPermissionSettingActivity();
                    });

                    alertDlg.show();
                    return;
                }
            }

            // The dialog is built before the task starts because onPreExecute shows this field.
            downloadDialog = new ProgressDialog(mActivity.get());                                                                           //进度条，在下载的时候实时更新进度
            downloadDialog.setTitle("下载更新包");
            downloadDialog.setCancelable(false);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadDialog.setIndeterminate(false);
            downloadDialog.setProgress(0);

            new DownTask().execute(savedVer.getUrl());                                                                                      //开始下载apk文件
        }
    }

    /**
     * 安装APK文件
     */
    public void installApk(String apkFilePath) {
        try {
            if (mActivity.get() == null) return;

            File apkFile = new File(apkFilePath);
            if (!apkFile.exists()) {
                return;
            }

            Intent intent = new Intent();
            // From 7.0, file URIs passed to other apps are rejected, so a FileProvider content URI
            // with a temporary read grant is used; the authority has to match a provider declared
            // for the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {                                                                                       // 7.0 以上
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                // setFlags replaces any earlier flags, so only the read grant is set on this path.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);                                                             // 临时授权
                Uri contentUri = FileProvider.getUriForFile(mActivity.get(), "com.elterel.elterel.ss.fileProvider", apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // The permission is checked again here; if it is missing, the settings screen
                // opens and the downloaded file stays in place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean hasInstallPermission = mActivity.get().getPackageManager().canRequestPackageInstalls();
                    if (!hasInstallPermission) {
                        startInstallPermissionSettingActivity();
                        return;
                    }
                }
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The intent is started only if some activity resolves it, which avoids an
            // ActivityNotFoundException; otherwise nothing happens.
            List<ResolveInfo> list = mActivity.get().getPackageManager().queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                mActivity.get().startActivity(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The settings action exists from API 26, and the calls in download and installApk sit behind
     * matching SDK checks.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mActivity.get().startActivity(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getSavedVersion();
    }

    /**
     * 利用异步任务实现apk的下载
     */
    public class DownTask extends AsyncTask<String, Integer, String> {
        /**
         * Runs on the main thread before doInBackground, so downloadDialog must already have been
         * assigned by download.
         */
        @Override
        protected void onPreExecute() {
            downloadDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            downloadDialog.setProgress(values[0]);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Every download writes to the same name in the cache directory, overwriting any
                // earlier file.
                String apkPath = BschStorage.Inst.getCacheDir() + "elterel.apk";
                File apkFile = new File(apkPath);
                FileOutputStream fos = new FileOutputStream(apkFile);

                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();

                int readedBytes = 0;
                byte[] buf = new byte[4096];
                int totalReaded = 0;
                while ((readedBytes = is.read(buf)) != -1) {
                    if (readedBytes > 0) fos.write(buf, 0, readedBytes);
                    totalReaded += readedBytes;
                    // The float division keeps the fraction instead of truncating it to 0; for
                    // example, 1048576 of 4194304 bytes gives 0.25 and a progress of 25.
                    int progress = (int) (((float) totalReaded / length) * 100);
                    publishProgress(progress);
                }

                fos.close();
                is.close();

                // The path is returned only after the whole stream is written and closed; any
                // exception returns an empty string instead.
                return apkPath;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String apkFilePath) {
            super.onPostExecute(apkFilePath);
            downloadDialog.dismiss();
            // An empty path marks a failed download, so the prompt is shown again to let the user
            // retry or, if the update is forced, exit.
            if (apkFilePath.isEmpty()) {
                showNoticeDialog();                                                                                                         //下载失败，再次提示更新
                return;
            }

            installApk(apkFilePath);                                                                                                        //安装下载好的APK文件
        }
    }
}
