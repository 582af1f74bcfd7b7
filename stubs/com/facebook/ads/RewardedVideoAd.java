package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's rewarded video (an ad service, not rebuilt here): a
 * show logs its impression, is watched to the end and closed, and the ad is then used up.
 */
public class RewardedVideoAd extends Ad {
    private S2SRewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(S2SRewardedVideoAdListener adListener) {
        listener = adListener;
    }

    public boolean isAdInvalidated() {
        return isShown();
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded(this);
    }

    @Override
    void onShown() {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }

    @Override
    void onError(AdError error) {
        listener.onError(this, error);
    }
}
