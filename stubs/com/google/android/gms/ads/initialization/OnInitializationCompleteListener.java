package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): told when initialisation is done.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
