package com.google.android.gms.ads;

import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): the request settings, which no ad
 * service reads here.
 */
public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
