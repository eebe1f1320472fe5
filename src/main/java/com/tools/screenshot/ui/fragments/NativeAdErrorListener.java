/*
 * Listener for the settings screen's native ad. When loading fails, it asks the host
 * SettingsActivity to set up a banner ad, and it ignores load and click events. getActivity is
 * cast to SettingsActivity, and a detached fragment is skipped.
 */
package com.tools.screenshot.ui.fragments;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.tools.screenshot.ui.activities.SettingsActivity;

class NativeAdErrorListener implements AdListener {
    final SettingsFragment settingsFragment;

    NativeAdErrorListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        final SettingsActivity activity = (SettingsActivity) settingsFragment.getActivity();
        if (activity != null) {
            activity.initBannerAd();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
