/*
 * Ad listener for the images screen: a load error calls back into the activity's initBannerAd,
 * while load and click events are ignored.
 */
package com.tools.screenshot.ui.activities;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class ImagesAdListener implements AdListener {

    final ImagesActivity activity;

    ImagesAdListener(ImagesActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onError(Ad ad, AdError adError) {
        activity.initBannerAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
