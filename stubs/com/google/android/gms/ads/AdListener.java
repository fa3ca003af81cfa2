package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): the banner's listener, with the two
 * callbacks that the app overrides.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
