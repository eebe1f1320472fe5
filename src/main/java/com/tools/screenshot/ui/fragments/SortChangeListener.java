/*
 * Receives the choice from the sort dialog and schedules the sort through SortRunnable on a
 * Handler 100 ms later. It logs the chosen technique to analytics right away.
 */
package com.tools.screenshot.ui.fragments;

import android.os.Handler;

import unnamed.Analytics;
import unnamed.SortCallback;
import unnamed.SortingTechnique;

class SortChangeListener implements SortCallback {
    final ImagesFragment imagesFragment;

    SortChangeListener(ImagesFragment imagesFragment) {
        this.imagesFragment = imagesFragment;
    }

    @Override
    public void onSortSelected(final SortingTechnique sortingTechnique) {
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one.
        new Handler().postDelayed(new SortRunnable(this, sortingTechnique), 100);
        Analytics.getInstance(imagesFragment.getContext()).sendEvent("Images", "Sort", sortingTechnique.toString(), null);
    }
}
