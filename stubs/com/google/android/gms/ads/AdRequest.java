package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request (the ad service is not rebuilt): carries nothing.
 */
public class AdRequest {

    AdRequest() {
    }

    /** Builds an empty request. */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
