package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the interstitial listener.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
