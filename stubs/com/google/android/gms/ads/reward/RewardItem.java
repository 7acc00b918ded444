package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the reward of a watched video.
 */
public interface RewardItem {
}
