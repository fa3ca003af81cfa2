package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): the reward that onRewarded receives.
 */
public interface RewardItem {
}
