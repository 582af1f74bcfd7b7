package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Facebook Audience Network's ad (an ad service, not rebuilt here). It plays the
 * network and the viewer: the network answers later, on the main looper; a load answers with the
 * ad, and a show plays the ad to its end, unless the driver has set AdError.nextAnswer.
 */
public abstract class Ad {
    private static final Handler network = new Handler(Looper.getMainLooper());
    private final String placementId;
    private boolean loaded;
    private boolean shown;

    Ad(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    boolean isShown() {
        return shown;
    }

    public void loadAd() {
        answer(() -> {
            loaded = true;
            onLoaded();
        });
    }

    public boolean show() {
        if (!loaded || shown) {
            return false;
        }
        answer(() -> {
            shown = true;
            onShown();
        });
        return true;
    }

    public void destroy() {
        loaded = false;
    }

    private void answer(Runnable success) {
        AdError error = AdError.nextAnswer;
        AdError.nextAnswer = null;
        network.post(error == null ? success : () -> onError(error));
    }

    abstract void onLoaded();

    abstract void onShown();

    abstract void onError(AdError error);
}
