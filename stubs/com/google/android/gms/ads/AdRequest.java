package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): an ad request. No ad service is
 * reachable, so no device here is a registered test device.
 */
public class AdRequest {
    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
