/*
 * Tests AdNetworkWorker_6016 against the Audience Network stubs, for rewarded and interstitial
 * workers alike. Each worker is set up as the mediator would, with a placement_id option and a
 * listener that appends mediator events to events. The stub network answers loads and shows by
 * posting to the main looper, so network() must run after preload() and play() before anything is
 * checked. AdError.nextAnswer turns the next answer into an error; setUp resets it and the
 * test-mode globals because they are static and would leak between tests.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.S2SRewardedVideoAdListener;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkWorker_6016Test {
    /**
     * The events of one load followed by one full play, in order.
     */
    private static final List<String> PLAYED = List.of("loaded", "started", "finished", "closed");
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdError.nextAnswer = null;
        AdSettings.testMode = false;
        AdSettings.testDevices.clear();
        AdfurikunSdk.setAdNetworkTestMode(false);
        TestModeInfo.testDeviceKey = null;
    }

    private static void network() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Follows the mediator's order: setUp stores the activity, options, kind, test mode and
     * listener in the base class before initWorker runs.
     */
    private AdNetworkWorker_6016 worker(boolean rewarded, String placementId, boolean testMode) {
        Bundle options = new Bundle();
        options.putString("placement_id", placementId);
        AdNetworkWorker_6016 worker = new AdNetworkWorker_6016();
        worker.setUp(activity, options, rewarded, testMode, events::add);
        worker.initWorker();
        return worker;
    }

    /**
     * A worker whose first load has already been answered.
     */
    private AdNetworkWorker_6016 loaded(boolean rewarded) {
        AdNetworkWorker_6016 worker = worker(rewarded, "PLACEMENT_ID", false);
        worker.preload();
        network();
        return worker;
    }

    /** The ad that the worker stored. */
    private static Ad adOf(AdNetworkWorker_6016 worker, String adField) throws Exception {
        // The field name must match the worker's declaration, or getDeclaredField throws
        // NoSuchFieldException.
        Field field = AdNetworkWorker_6016.class.getDeclaredField(adField);
        field.setAccessible(true);
        return (Ad) field.get(worker);
    }

    /** The network's listener that the worker set on its ad. */
    private static Object listenerOf(AdNetworkWorker_6016 worker, String adField) throws Exception {
        Object ad = adOf(worker, adField);
        // getClass() gives the concrete stub, InterstitialAd or RewardedVideoAd, whose private
        // listener field holds what the worker passed to setAdListener.
        Field listener = ad.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        return listener.get(ad);
    }

    @Test
    public void bothKindsLoadAndPlayReportingStartFinishClose() {
        for (boolean rewarded : new boolean[] {true, false}) {
            events.clear();
            AdNetworkWorker_6016 worker = loaded(rewarded);
            assertTrue(worker.isPrepared());
            worker.play();
            network();
            // The rewarded stub reports impression, completion and close, and the interstitial
            // stub reports display, impression and dismiss; both must map to the same four events.
            assertEquals(PLAYED, events);
            // a shown rewarded ad is used up; a stored interstitial still counts
            assertEquals(!rewarded, worker.isPrepared());
            assertTrue(worker.isEnable());
        }
    }

    @Test
    public void aBlankPlacementIdLoadsNothing() {
        for (boolean rewarded : new boolean[] {true, false}) {
            // A space-only id is expected to make preload do nothing: no load and no event, not
            // even a load failure.
            AdNetworkWorker_6016 worker = worker(rewarded, " ", false);
            worker.preload();
            network();
            assertFalse(worker.isPrepared());
        }
        assertEquals(List.of(), events);
    }

    @Test
    public void aLoadErrorReachesTheMediatorAndALaterLoadSucceeds() {
        for (boolean rewarded : new boolean[] {true, false}) {
            events.clear();
            // This error answers the first load; answer() then clears nextAnswer, so the second
            // load succeeds, and 6016 in the expected event is the network key.
            AdError.nextAnswer = new AdError(1001, "No fill");
            AdNetworkWorker_6016 worker = worker(rewarded, "PLACEMENT_ID", false);
            worker.preload();
            network();
            worker.preload();
            network();
            assertEquals(List.of("load error 6016 1001 No fill", "loaded"), events);
        }
    }

    @Test
    public void aNewLoadDestroysTheAdItReplaces() throws Exception {
        for (boolean rewarded : new boolean[] {true, false}) {
            AdNetworkWorker_6016 worker = loaded(rewarded);
            Ad first = adOf(worker, rewarded ? "rewardedAd" : "interstitialAd");
            worker.preload();
            network();
            // The stub's destroy() clears loaded, so false shows the replaced ad was destroyed
            // while the new one keeps the worker prepared.
            assertFalse(first.isAdLoaded());
            assertTrue(worker.isPrepared());
        }
    }

    @Test
    public void anErrorWhilePlayingIsReportedAsPlayFailed() {
        for (boolean rewarded : new boolean[] {true, false}) {
            AdNetworkWorker_6016 worker = loaded(rewarded);
            events.clear();
            // Set after loading, so the error answers the show rather than the load.
            AdError.nextAnswer = new AdError(2001, "Internal error");
            worker.play();
            network();
            assertEquals(List.of("play failed 2001 Internal error"), events);
        }
    }

    @Test
    public void aRepeatedCompletionOrImpressionIsNotReportedTwice() throws Exception {
        AdNetworkWorker_6016 rewarded = loaded(true);
        rewarded.play();
        network();
        ((S2SRewardedVideoAdListener) listenerOf(rewarded, "rewardedAd")).onRewardedVideoCompleted();
        assertEquals(PLAYED, events);

        events.clear();
        AdNetworkWorker_6016 interstitial = loaded(false);
        interstitial.play();
        network();
        ((InterstitialAdListener) listenerOf(interstitial, "interstitialAd")).onLoggingImpression((Ad) null);
        assertEquals(PLAYED, events);
    }

    @Test
    public void destroyLeavesNothingPrepared() {
        for (boolean rewarded : new boolean[] {true, false}) {
            AdNetworkWorker_6016 worker = loaded(rewarded);
            worker.destroy();
            assertFalse(worker.isPrepared());
        }
    }

    @Test
    public void testModeSetsTheTestDeviceOnlyWhenAKeyExists() {
        // testMode passed to setUp without a test device key is expected to leave the settings
        // untouched.
        worker(true, "PLACEMENT_ID", true);
        assertFalse(AdSettings.testMode);
        assertEquals(List.of(), AdSettings.testDevices);

        // With a key and the SDK-wide test mode on, even a worker set up with testMode false is
        // expected to turn on test mode and register the key.
        TestModeInfo.testDeviceKey = "TEST_DEVICE";
        AdfurikunSdk.setAdNetworkTestMode(true);
        worker(true, "PLACEMENT_ID", false);
        assertTrue(AdSettings.testMode);
        assertEquals(List.of("TEST_DEVICE"), AdSettings.testDevices);
    }
}
