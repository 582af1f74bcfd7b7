/*
 * Schedules and cancels local notifications through AlarmManager, as broadcasts to
 * LocalNotificationReceiver keyed by a notification ID. setLocalNotification first cancels any
 * alarm for the same ID. It then builds a PendingIntent carrying the ID and message and sets a
 * wake-up alarm interval seconds ahead, picking the alarm call by API level.
 * cancelLocalNotification rebuilds a matching PendingIntent for the ID. The scheduling methods get
 * their context from Cocos2dxActivity.getContext(), while setLocalNotificationChannelId takes one
 * as a parameter and creates the channel on Android 8.0 and later.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

import bramelin.vampirenew.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LocalNotification {
    /**
     * 通知チャンネル設定
     */
    public static void setLocalNotificationChannelId(Context context) {
        Log.d("LocalNotification", "setLocalNotificationChannelId");

        // Notification channels exist only from API 26, so older devices skip channel creation
        // entirely.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
            return;
        }

        String channelId = context.getString(R.string.notif_channel_id); // The id of the channel.
        // The visible channel name is read from the app_name string in the jp.maio.sdk.android
        // resource class, not from this app's own R.
        CharSequence name = context.getString(jp.maio.sdk.android.R.string.app_name); // The user-visible name of the channel.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * 通知のスケジューリング
     */
    public static void setLocalNotification(final String message, int interval, final int notificationId) {
        Log.d("LocalNotification", "setLocalNotification message=[" + message + "] interval=[" + interval + "] tag=[" + notificationId + "]");

        // Removes any alarm already set for this ID, so rescheduling the same ID leaves one
        // pending alarm.
        cancelLocalNotification(notificationId);

        PendingIntent pendingIntent = getPendingIntent(message, notificationId);

        // アラームセット
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // interval is in seconds from now: for example, 3600 gives a trigger one hour ahead, while
        // zero or a negative value gives a time that has already passed.
        calendar.add(Calendar.SECOND, interval);

        Activity activity = (Activity) Cocos2dxActivity.getContext();
        AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);

        // Before KitKat, set fires at the given time. From KitKat, set may be delayed, so setExact
        // is used. From Marshmallow, setExactAndAllowWhileIdle also fires while the device is
        // idle.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ) {
            // KitKat 未満
            Log.d("LocalNotification", "set");
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        }else if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
            // API 19 - Marshmallow
            Log.d("LocalNotification", "setExact");
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        } else {
            // API 23
            Log.d("LocalNotification", "setExactAndAllowWhileIdle");
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * 通知のスケジュールをキャンセルする
     */
    public static void cancelLocalNotification(final int notificationId) {
        Log.d("LocalNotification", "cancelLocalNotification tag=[" + notificationId + "]");

        Activity activity = (Activity) Cocos2dxActivity.getContext();
        // A null message is fine here because PendingIntent matching ignores extras. Only the
        // target class and the request code, the notification ID, must equal those used when
        // scheduling.
        PendingIntent pendingIntent = getPendingIntent(null, notificationId);
        AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * 全ての通知のスケジュールをキャンセルする
     * なにもしない
     */
    public static void cancelLocalNotificationAll() {
    }

    /**
     * PendingIntentを取得する
     */
    private static PendingIntent getPendingIntent(String message, int notificationId) {
        Activity activity = (Activity) Cocos2dxActivity.getContext();

        Intent alarmIntent = new Intent(activity.getApplicationContext(), LocalNotificationReceiver.class);
        alarmIntent.putExtra("notification_id", notificationId);
        alarmIntent.putExtra("message", message);

        // Using notificationId as the request code gives each ID its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same ID.
        return PendingIntent.getBroadcast(activity, notificationId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
