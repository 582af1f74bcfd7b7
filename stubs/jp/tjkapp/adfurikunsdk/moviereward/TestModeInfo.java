package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * Stand-in for the ad-mediation SDK's test settings (an ad service, not rebuilt here): the
 * mediator sets the test device key, or leaves it null.
 */
public final class TestModeInfo {
    public static String testDeviceKey;

    private TestModeInfo() {
    }
}
