/*
 * Posts a notification when the scheduled alarm broadcast arrives: the title is the app name, the
 * text is the intent's message extra, and the id is its notification_id extra, so a later alarm
 * with the same id replaces the notification already shown.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import bramelin.vampirenew.R;

/**
 * Receives the alarm that LocalNotification schedules and posts its message as a notification
 * under the alarm's id.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // From Android O on, a notification must name a channel, and it is not shown unless that
        // channel exists; AppActivity creates it at launch.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, context.getString(R.string.notif_channel_id))
                : new Notification.Builder(context);
        Notification notification = builder
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra("message"))
                .build();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing id extra falls back to 0.
        notificationManager.notify(intent.getIntExtra("notification_id", 0), notification);
    }
}
