package jp.tjkapp.adfurikunsdk.moviereward;

import android.util.Log;

/**
 * Stand-in for the ad-mediation SDK's logger (an ad service, not rebuilt here): Android's log.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug_e(String tag, String message) {
        Log.e(tag, message);
    }
}
