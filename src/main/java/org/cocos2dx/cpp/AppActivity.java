package org.cocos2dx.cpp;

import android.os.Bundle;

import com.tornevel.UnityAdsModule.UnityAdsModule;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity: hands itself to the Unity Ads bridge and creates the
 * notification channel.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityAdsModule.setMainActivity(this);
        LocalNotification.setLocalNotificationChannelId(this);
    }
}
