/*
 * Runs the Java side once in order, printing instead of asserting. It launches AppActivity and
 * lists its notification channels. It schedules and cancels local notifications and fires one
 * alarm. It then drives UnityAdsModule through the Unity Ads stub and finally runs
 * AdNetworkWorker_6016 workers for each ad kind, an empty placement id and test mode. Each step
 * that can queue work is followed by idling the main looper, so its output prints before the next
 * step.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.tornevel.UnityAdsModule.ShadowUnityAdsModule;
import com.tornevel.UnityAdsModule.UnityAdsModule;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAds.FinishState;

import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_6016;
import jp.tjkapp.adfurikunsdk.moviereward.TestModeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import java.time.Instant;

/**
 * The start: launches AppActivity under Robolectric, then plays the game's C++ side (and the ad
 * mediator), calling the Java methods as the game would and printing what comes back.
 * Run with: mvn test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnityAdsModule.class)
public class GameExample {
    /**
     * The shadow prints each callback as it arrives, so only the case where nothing arrives needs
     * a line here.
     */
    private static void call(String what, Runnable call) {
        System.out.println("> " + what);
        ShadowUnityAdsModule.received.clear();
        call.run();
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowUnityAdsModule.received.isEmpty()) {
            System.out.println("C++ received nothing");
        }
    }

    /**
     * Set up, initialized and preloaded in the mediator's order; idling answers the load, so
     * isPrepared reflects the answered load.
     */
    private AdNetworkWorker_6016 worker(AppActivity activity, String placementId, boolean rewarded, boolean testMode) {
        Bundle options = new Bundle();
        options.putString("placement_id", placementId);
        AdNetworkWorker_6016 worker = new AdNetworkWorker_6016();
        worker.setUp(activity, options, rewarded, testMode, event -> System.out.println("mediator received " + event));
        worker.initWorker();
        worker.preload();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("isPrepared: " + worker.isPrepared());
        return worker;
    }

    @Test
    public void run() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        for (NotificationChannel channel : notifications.getNotificationChannels()) {
            System.out.println("channel " + channel.getId() + " \"" + channel.getName() + "\" importance " + channel.getImportance());
        }

        // Id 1 is scheduled twice, and the second call replaces the first with the new message and
        // 7200 s (2 hours); id 2 is then cancelled, so one alarm remains, for id 1.
        LocalNotification.setLocalNotification("Your army has rested", 3600, 1);
        LocalNotification.setLocalNotification("Your daily reward is waiting", 86400, 2);
        LocalNotification.setLocalNotification("Your army has rested: attack now", 7200, 1);
        LocalNotification.cancelLocalNotification(2);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // getTriggerAtMs is milliseconds since the epoch, which Instant prints as UTC.
            System.out.println("alarm at " + Instant.ofEpochMilli(alarm.getTriggerAtMs()) + ": id "
                    + intent.getIntExtra("notification_id", 0) + " \"" + intent.getStringExtra("message") + "\"");
        }
        System.out.println("> the alarm fires");
        // Sending the pending intent queues the broadcast; idling delivers it to
        // LocalNotificationReceiver, which posts the notification listed below.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        for (StatusBarNotification shown : notifications.getActiveNotifications()) {
            Notification notification = shown.getNotification();
            System.out.println("notification " + shown.getId() + " on " + notification.getChannelId() + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }

        call("UnityAdsModule.init(\"1234567\")", () -> UnityAdsModule.init("1234567"));
        call("ads served for video and Interstitial", () -> {
            UnityAds.serve("video", FinishState.COMPLETED);
            UnityAds.serve("Interstitial", FinishState.COMPLETED);
        });
        // Expected true here, because video was served.
        System.out.println("checkShowMovie: " + UnityAdsModule.checkShowMovie());
        // Served with COMPLETED, so onVideoCompletedSuccess is expected.
        call("showMovie(), watched to the end", UnityAdsModule::showMovie);
        call("an ad served for video, to be skipped", () -> UnityAds.serve("video", FinishState.SKIPPED));
        // The SKIPPED ending is expected to reach C++ as onVideoCancel.
        call("showMovie(), skipped", UnityAdsModule::showMovie);
        // Shows the interstitial served earlier; its finish reaches no callback.
        call("showInterstitial()", UnityAdsModule::showInterstitial);
        // Both ads are used up, so nothing shows and C++ receives nothing.
        call("showMovie(), nothing served", UnityAdsModule::showMovie);

        for (boolean rewarded : new boolean[] {true, false}) {
            System.out.println(rewarded ? "> rewarded worker" : "> interstitial worker");
            // The mediator lambda prints each event the play reports.
            worker(activity, "PLACEMENT_ID", rewarded, false).play();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("> worker with an empty placement_id");
        // Preload is expected to load nothing and print isPrepared false; any error lines logged
        // under the tag adfurikun are printed next.
        worker(activity, "", true, false);
        ShadowLog.getLogsForTag("adfurikun").stream().filter(log -> log.type == Log.ERROR)
                .forEach(log -> System.out.println("log: " + log.msg));
        System.out.println("> worker in test mode with a test device key");
        // Combined with testMode true, the printed AdSettings values show what the worker set.
        TestModeInfo.testDeviceKey = "TEST_DEVICE_KEY";
        AdNetworkWorker_6016 tested = worker(activity, "PLACEMENT_ID", true, true);
        System.out.println("test mode " + AdSettings.testMode + ", test devices " + AdSettings.testDevices
                + ", test ad type " + AdSettings.testAdType);
        System.out.println("isEnable: " + tested.isEnable());
    }
}
