package jp.tjkapp.adfurikunsdk.moviereward;

import com.facebook.ads.RewardedVideoAd;

/**
 * Stand-in for the ad-mediation SDK's helpers (an ad service, not rebuilt here).
 */
public final class Util {
    private Util() {
    }

    /** True when the ad network's RewardedVideoAd is too old to have isAdInvalidated. */
    public static boolean isFBLowerVersion() {
        try {
            RewardedVideoAd.class.getMethod("isAdInvalidated");
            return false;
        } catch (NoSuchMethodException e) {
            return true;
        }
    }
}
