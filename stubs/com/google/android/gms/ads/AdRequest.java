/* Stand-in for the Mobile Ads SDK's AdRequest: it only names the test devices, which no ad service reads here. */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
