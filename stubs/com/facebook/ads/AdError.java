package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's load error (the ad service is not rebuilt).
 */
public class AdError {

    /** No ad to show: the only outcome here. */
    public static final AdError NO_FILL = new AdError();
}
