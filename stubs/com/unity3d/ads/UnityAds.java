package com.unity3d.ads;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Unity Ads SDK (an ad service, not rebuilt here). It plays the ad network and
 * the viewer: the driver serves an ad for a placement with serve(), naming how the viewer will
 * end it, and show() plays it to that end.
 */
public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT }

    private static IUnityAdsListener listener;
    private static final Map<String, FinishState> served = new HashMap<>();

    private UnityAds() {
    }

    /** Starts a new session; an empty game id is refused and leaves the SDK uninitialized. */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = null;
        served.clear();
        if (gameId == null || gameId.isEmpty()) {
            adsListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "game id is empty");
            return;
        }
        listener = adsListener;
    }

    /** The driver's call: an ad is served for the placement, and the viewer will end it so. */
    public static void serve(String placementId, FinishState ending) {
        served.put(placementId, ending);
        if (listener != null) {
            listener.onUnityAdsReady(placementId);
        }
    }

    public static boolean isReady(String placementId) {
        return listener != null && served.containsKey(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            return;
        }
        FinishState ending = served.remove(placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, ending);
    }
}
