package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK, which is not served here.
 */
public interface InterstitialAdListener {

    void onAdLoaded(InterstitialAd ad);
}
