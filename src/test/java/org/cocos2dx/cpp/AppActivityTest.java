/*
 * Launches AppActivity through its full lifecycle and checks what onCreate leaves behind: a
 * notification channel under the resource id, named after the app with high importance, and the
 * activity registered with UnityAdsModule.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.tornevel.UnityAdsModule.UnityAdsModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bramelin.vampirenew.R;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launchRegistersWithUnityAdsAndCreatesTheChannel() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        NotificationChannel channel = activity.getSystemService(NotificationManager.class)
                .getNotificationChannel(activity.getString(R.string.notif_channel_id));
        assertEquals(activity.getString(R.string.app_name), channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // _main is the static field that setMainActivity is expected to fill.
        assertSame(activity, UnityAdsModule._main);
    }
}
