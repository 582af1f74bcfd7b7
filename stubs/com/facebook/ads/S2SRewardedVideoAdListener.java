package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's rewarded video listener (an ad service, not rebuilt
 * here).
 */
public abstract class S2SRewardedVideoAdListener {
    public abstract void onAdLoaded(Ad ad);

    public abstract void onError(Ad ad, AdError error);

    public abstract void onLoggingImpression(Ad ad);

    public abstract void onRewardedVideoCompleted();

    public abstract void onRewardedVideoClosed();

    public abstract void onAdClicked(Ad ad);

    public abstract void onRewardServerSuccess();

    public abstract void onRewardServerFailed();
}
