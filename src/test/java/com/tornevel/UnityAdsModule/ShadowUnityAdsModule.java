/*
 * Robolectric shadow that swaps UnityAdsModule's three static native callbacks for Java bodies
 * that print each call and append its name to one shared static list, which tests clear and
 * compare.
 */
package com.tornevel.UnityAdsModule;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game's C++ side: receives UnityAdsModule's native callbacks, records and prints them.
 */
@Implements(UnityAdsModule.class)
public class ShadowUnityAdsModule {
    /**
     * Static and never cleared here, so each test clears it before the calls it checks.
     */
    public static final List<String> received = new ArrayList<>();

    private static void receive(String callback) {
        System.out.println("C++ received " + callback);
        received.add(callback);
    }

    @Implementation
    protected static void onVideoLoaded() {
        receive("onVideoLoaded");
    }

    @Implementation
    protected static void onVideoCompletedSuccess() {
        receive("onVideoCompletedSuccess");
    }

    @Implementation
    protected static void onVideoCancel() {
        receive("onVideoCancel");
    }
}
