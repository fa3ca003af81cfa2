package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): a rewarded video ad. No ad can be had
 * here, as an unpaid store would answer: it never reports loaded, so nothing is shown and no
 * reward is granted. Only a test's own call to the app's listener can give one.
 */
public class RewardedVideoAd {
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
