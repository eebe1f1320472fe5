package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's ad callbacks (the ad service is not rebuilt).
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
