/*
 * Listens to the native ad in TriggersFragment. When that ad reports an error, it asks the hosting
 * HomeActivity to set up its banner ad instead; clicks and successful loads are ignored.
 */
package com.tools.screenshot.ui.fragments;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.tools.screenshot.ui.activities.HomeActivity;

class FbAdListener implements AdListener {

    final TriggersFragment fragment;

    FbAdListener(TriggersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The cast requires the fragment to be hosted by HomeActivity. A detached fragment skips
        // the fallback.
        HomeActivity activity = (HomeActivity) fragment.getActivity();
        if (activity != null)
            activity.initBannerAd();
    }
}
