/*
 * Runs a sticky foreground service with a bare notification so the process keeps running;
 * startService picks the start call by API level, and onCreate then promotes the service to the
 * foreground through setForeground.
 */
package com.elterel.elterel.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.elterel.utils.BschLog;

public class BschService extends Service {
    /**
     * startForeground needs a non-zero id.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 98;

    public class BschBinder extends Binder {
        public void resetMsgFreshInterval() {
        }
    }

    public BschService() {
    }

    static public void startService(Context context) {
        Intent intentService = new Intent(context, BschService.class);
        if (Build.VERSION.SDK_INT > 25) { //android 8.0需要这样启动服务
            // A service started this way must call startForeground soon after, which onCreate does
            // through setForeground.
            context.startForegroundService(intentService);
        } else {
            context.startService(intentService);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BschLog.logi("BschService onCreate: " + this);

        setForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BschLog.logi("BschService onStartCommand: " + this);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        BschLog.logi("BschService onDestroy: " + this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder object.
        return new BschBinder();
    }

    private void setMsgFreshInterval(float interval) {
    }

    private void setForeground() {
        //8.0及以上的系统需要通知渠道
        if (Build.VERSION.SDK_INT > 25) {
            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id must match the one passed to the builder below; creating an existing
            // channel again leaves its importance unchanged.
            NotificationChannel mChannel = new NotificationChannel("com.elterel.elterel.ss", "BschService", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.elterel.elterel.ss");
            startForeground(FOREGROUND_NOTIFICATION_ID, builder.build());
        } else {
            // Before API 26 no channel is needed, so an empty Notification is passed.
            startForeground(FOREGROUND_NOTIFICATION_ID, new Notification());
        }
    }
}
