/*
 * Schedules the work-plan reminders with AlarmManager and posts each one as a notification when it
 * fires. Each call to set first cancels every alarm whose id the previous call stored in private
 * preferences. It then parses each reminder's "yyyy-MM-dd HH:mm" time and sets an RTC_WAKEUP alarm
 * for each time that is not in the past, storing those ids for the next call. pendingIntent builds
 * the broadcast for one plan id, and onReceive reads the content and start date back out of it. So
 * the scheduled alarms change only when set is called again with a fresh list.
 */
package com.elterel.modules.ui.workarrange;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.AlarmBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The work-plan reminders: set sets an alarm at each reminder's time from the reminder list (and
 * cancels those no longer in it); at that time the plan's content shows as a notification.
 */
public class WorkArrangeAlarmReceiver extends BroadcastReceiver {

    /**
     * Preference file holding the "ids" string set written by the last call to set. AlarmManager
     * cannot list pending alarms, so this set is how the next call finds the alarms to cancel.
     */
    private static final String PREFS = "work_arrange_alarms";
    private static final String CHANNEL = "work_arrange";

    public static void set(Context context, List<AlarmBean> alarms) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String id : prefs.getStringSet("ids", new HashSet<String>())) {
            // A PendingIntent matches on its request code and the intent's target and data URI,
            // not on its extras. So this copy, built with empty content and date, still cancels
            // the alarm that was set with the real ones.
            alarmManager.cancel(pendingIntent(context, Integer.parseInt(id), "", ""));
        }
        Set<String> ids = new HashSet<>();
        // Text that does not fit this pattern, such as a "no reminder" label, makes parse throw
        // ParseException, and the reminder is skipped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (AlarmBean alarm : alarms == null ? new java.util.ArrayList<AlarmBean>() : alarms) {
            if (alarm.getRemindTime() == null) {
                continue;
            }
            try {
                long time = sdf.parse(alarm.getRemindTime()).getTime();
                // A reminder time already in the past is neither scheduled nor stored. A time
                // equal to the current millisecond is still set.
                if (time >= System.currentTimeMillis()) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, time,
                            pendingIntent(context, alarm.getId(), alarm.getContent(), alarm.getStartDate()));
                    // Only the ids that were actually scheduled are remembered, so the next call
                    // cancels exactly these.
                    ids.add(String.valueOf(alarm.getId()));
                }
            } catch (ParseException e) {
                // "不提醒" or no time: nothing to set
            }
        }
        // Replaces the whole stored set. apply writes it in the background.
        prefs.edit().putStringSet("ids", ids).apply();
    }

    private static PendingIntent pendingIntent(Context context, int id, String content, String startDate) {
        // The last segment of the data URI carries the plan id, which onReceive uses as the
        // notification id. The URI also keeps the intents of different plans from matching each
        // other.
        Intent intent = new Intent(context, WorkArrangeAlarmReceiver.class)
                .setData(Uri.parse("workarrange://plan/" + id))
                .putExtra("content", content)
                .putExtra("startDate", startDate);
        // FLAG_UPDATE_CURRENT swaps in the new extras when an intent for this id already exists,
        // so an edited plan shows its current content.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating one with an existing id keeps
        // that channel, so doing it on every broadcast is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "工作安排",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        // The launch intent can be null, and then the notification gets no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.leu_ic_clock)
                .setContentTitle("工作安排提醒")
                .setContentText(intent.getStringExtra("content"))
                .setSubText(intent.getStringExtra("startDate"))
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, 0));
        }
        String id = intent.getData() == null ? "0" : intent.getData().getLastPathSegment();
        manager.notify("work_arrange", Integer.parseInt(id), builder.build());
    }
}
