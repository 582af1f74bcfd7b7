/*
 * Tests LocalNotification's scheduling through Robolectric's alarm shadow. Each id gets one exact,
 * wake-up, idle-allowed alarm, scheduling the same id again replaces it, and cancelling removes
 * only that id. A fired alarm posts a notification under its id on the app's channel. Each test
 * first launches AppActivity, which hands the activity to LocalNotification and creates the
 * channel.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

import bramelin.vampirenew.R;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private AppActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    /**
     * Robolectric keeps the intent a PendingIntent was built from; reading it back exposes the
     * extras and target.
     */
    private static Intent intentOf(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void schedulesOneExactAlarmAtNowPlusTheIntervalForTheReceiver() {
        // Read before scheduling, so the trigger can only be later than expected by the time the
        // call takes.
        long now = System.currentTimeMillis();
        LocalNotification.setLocalNotification("Come back", 3600, 1);

        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.isAllowWhileIdle());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        // The interval is in seconds: 3600 becomes now + 3,600,000 ms, and the 1000 ms delta
        // absorbs the time between reading now and scheduling.
        assertEquals(now + 3600_000L, alarm.getTriggerAtMs(), 1000);
        // The explicit component is what makes the fired alarm reach LocalNotificationReceiver.
        assertEquals(LocalNotificationReceiver.class.getName(), intentOf(alarm).getComponent().getClassName());
    }

    @Test
    public void theSameIdScheduledAgainReplacesTheAlarmWithTheNewMessage() {
        LocalNotification.setLocalNotification("first", 60, 1);
        LocalNotification.setLocalNotification("second", 120, 1);

        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // first at 60 s is replaced by second at 120 s rather than joined by it.
        assertEquals(1, scheduled.size());
        assertEquals("second", intentOf(scheduled.get(0)).getStringExtra("message"));
    }

    @Test
    public void cancellingOneIdLeavesTheOthers() {
        LocalNotification.setLocalNotification("one", 60, 1);
        LocalNotification.setLocalNotification("two", 60, 2);
        LocalNotification.cancelLocalNotification(1);

        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // 0 would mean the extra is missing.
        assertEquals(2, intentOf(scheduled.get(0)).getIntExtra("notification_id", 0));
    }

    @Test
    public void theFiredAlarmShowsTheMessageUnderItsIdOnTheChannel() throws Exception {
        LocalNotification.setLocalNotification("Night has fallen", 60, 7);

        // send() broadcasts the saved intent, and idling the main looper delivers it to the
        // receiver.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // 7 is the scheduled id, which the receiver uses as the notification id.
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals(activity.getString(R.string.notif_channel_id), notification.getChannelId());
        assertEquals("Night has fallen", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(activity.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
