package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner sizes (the ad service is not rebuilt).
 */
public final class AdSize {

    /** The standard banner. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
