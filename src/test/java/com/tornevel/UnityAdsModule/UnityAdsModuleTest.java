/*
 * Tests UnityAdsModule between the Unity Ads stub and the shadowed native callbacks. Each test
 * launches AppActivity, which hands the activity to the module, and then initializes with a game
 * id. It then drives the stub with serve() and the module's show methods and reads which callbacks
 * were recorded. Every step is followed by idling the main looper, so queued work has run before
 * the list is read.
 */
package com.tornevel.UnityAdsModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAds.FinishState;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnityAdsModule.class)
public class UnityAdsModuleTest {
    /**
     * Clearing after init drops any callback from launch and init, so each test sees only its own.
     */
    @Before
    public void launchAndInit() {
        Robolectric.buildActivity(AppActivity.class).setup();
        UnityAdsModule.init("1234567");
        runGLThread();
        ShadowUnityAdsModule.received.clear();
    }

    /**
     * Runs every task queued on the main looper until it is empty.
     */
    private static void runGLThread() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Discards the ready callback that serving causes, so later assertions see only the show's
     * callbacks.
     */
    private static void serve(String placement, FinishState ending) {
        UnityAds.serve(placement, ending);
        runGLThread();
        ShadowUnityAdsModule.received.clear();
    }

    @Test
    public void onlyTheServedVideoReachesCppAsLoaded() {
        // Both placements become ready, yet only the video placement is expected to produce
        // onVideoLoaded.
        UnityAds.serve("video", FinishState.COMPLETED);
        UnityAds.serve("Interstitial", FinishState.COMPLETED);
        runGLThread();

        assertEquals(List.of("onVideoLoaded"), ShadowUnityAdsModule.received);
    }

    @Test
    public void checkShowMovieIsTrueOnlyOnceTheVideoIsServed() {
        // Nothing is served yet; an interstitial alone must not make it true either.
        assertFalse(UnityAdsModule.checkShowMovie());
        serve("Interstitial", FinishState.COMPLETED);
        assertFalse(UnityAdsModule.checkShowMovie());
        serve("video", FinishState.COMPLETED);
        assertTrue(UnityAdsModule.checkShowMovie());
    }

    @Test
    public void aCompletedVideoReachesSuccessAndASkippedOrFailedOneCancel() {
        List<String> cpp = new ArrayList<>();
        // values() runs in declared order ERROR, SKIPPED, COMPLETED, so the expected list is
        // cancel, cancel, success; serve() clears received each round, so cpp collects only the
        // show callbacks.
        for (FinishState ending : FinishState.values()) {
            serve("video", ending);
            UnityAdsModule.showMovie();
            runGLThread();
            cpp.addAll(ShadowUnityAdsModule.received);
        }

        assertEquals(List.of("onVideoCancel", "onVideoCancel", "onVideoCompletedSuccess"), cpp);
        // Each show removes the served ad in the stub, so nothing is ready at the end.
        assertFalse(UnityAdsModule.checkShowMovie());
    }

    @Test
    public void anInterstitialIsShownAndItsFinishReachesNoCallback() {
        serve("Interstitial", FinishState.COMPLETED);
        UnityAdsModule.showInterstitial();
        runGLThread();

        // The stub removes a placement when it is shown, so false proves the interstitial was
        // shown.
        assertFalse(UnityAds.isReady("Interstitial"));
        assertEquals(List.of(), ShadowUnityAdsModule.received);
    }

    @Test
    public void showMovieWithNothingReadyShowsAndCallsNothing() {
        serve("Interstitial", FinishState.COMPLETED);
        UnityAdsModule.showMovie();
        runGLThread();

        // The interstitial is still ready, so showMovie did not show it in place of the missing
        // video.
        assertTrue(UnityAds.isReady("Interstitial"));
        assertEquals(List.of(), ShadowUnityAdsModule.received);
    }

    @Test
    public void initWithAnEmptyGameIdReportsTheErrorAndNoCallback() {
        // The stub refuses an empty game id, reports INVALID_ARGUMENT and keeps no listener, so
        // the later serve() reaches nobody and isReady stays false.
        UnityAdsModule.init("");
        runGLThread();
        UnityAds.serve("video", FinishState.COMPLETED);
        runGLThread();

        // The module is expected to log the error under the tag UnityAdsModule with a message
        // starting onUnityAdsError.
        assertTrue(ShadowLog.getLogsForTag("UnityAdsModule").stream()
                .anyMatch(log -> log.msg.startsWith("onUnityAdsError")));
        assertFalse(UnityAdsModule.checkShowMovie());
        assertEquals(List.of(), ShadowUnityAdsModule.received);
    }
}
