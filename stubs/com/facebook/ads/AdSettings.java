/*
 * Each setter here only stores its argument in a public static field, which tests read back and
 * reset directly.
 */
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook Audience Network's settings (an ad service, not rebuilt here): it keeps
 * what it is told.
 */
public final class AdSettings {
    public enum TestAdType { VIDEO_HD_16_9_46S_APP_INSTALL }

    public static boolean videoAutoplay;
    public static boolean videoAutoplayOnMobile;
    public static boolean testMode;
    public static final List<String> testDevices = new ArrayList<>();
    public static TestAdType testAdType;

    private AdSettings() {
    }

    public static void setVideoAutoplay(boolean autoplay) {
        videoAutoplay = autoplay;
    }

    public static void setVideoAutoplayOnMobile(boolean autoplay) {
        videoAutoplayOnMobile = autoplay;
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }

    public static void setTestAdType(TestAdType type) {
        testAdType = type;
    }
}
