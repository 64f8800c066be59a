package com.elterel.elterel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.elterel.utils.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught exception handler: writes the crash (app version, device, thread and stack trace) to
 * the daily "crash" log through LogUtil, then hands the exception on to the handler that was the
 * default before init, so the system still ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String LOG_FILE_NAME = "crash";
    /**
     * Created eagerly, so every caller shares one handler and one saved previous handler.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /** A second call keeps the first previous handler, so the chain never points at itself. */
    public void init(Context context) {
        // Keeps the application context, so no activity is held for the life of the process.
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while logging is caught, so the exception still reaches the previous
        // handler.
        try {
            LogUtil.logPerDay(crashReport(thread, ex), LOG_FILE_NAME);
        } catch (Throwable logErr) {
            logErr.printStackTrace();
        }

        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private String crashReport(Thread thread, Throwable ex) {
        StringBuilder sb = new StringBuilder();
        // Guards against a null thread so the report is still built.
        sb.append("crash in thread ").append(thread == null ? "?" : thread.getName()).append('\n');
        // If init was never called, mContext is null; the NullPointerException lands in the catch
        // and only the version line is missing.
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            sb.append("app ").append(pi.packageName).append(' ').append(pi.versionName)
                    .append(" (").append(pi.versionCode).append(")\n");
        } catch (Exception e) {
            // No version line when the package is not found.
        }
        sb.append("device ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE)
                .append(" (").append(Build.VERSION.SDK_INT).append(")\n");

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        sb.append(writer.toString());
        return sb.toString();
    }
}
