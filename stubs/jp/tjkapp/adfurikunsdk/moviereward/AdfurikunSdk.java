package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * Stand-in for the ad-mediation SDK's settings (an ad service, not rebuilt here): the mediator
 * sets whether ad networks run in test mode.
 */
public final class AdfurikunSdk {
    private static boolean adNetworkTestMode;

    private AdfurikunSdk() {
    }

    public static void setAdNetworkTestMode(boolean testMode) {
        adNetworkTestMode = testMode;
    }

    public static boolean isAdNetworkTestMode() {
        return adNetworkTestMode;
    }
}
