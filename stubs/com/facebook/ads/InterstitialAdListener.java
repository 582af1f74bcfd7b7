package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's interstitial listener (an ad service, not rebuilt here).
 */
public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onInterstitialDisplayed(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onAdClicked(Ad ad);
}
