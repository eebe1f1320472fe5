/*
 * Deferred task that applies its stored sorting technique by calling sortImages on the fragment
 * reached through the SortChangeListener that created it.
 */
package com.tools.screenshot.ui.fragments;

import unnamed.SortingTechnique;

class SortRunnable implements Runnable {
    final SortChangeListener sortListener;
    final SortingTechnique sortTechnique;

    SortRunnable(SortChangeListener sortListener, SortingTechnique sortingTechnique) {
        this.sortListener = sortListener;
        this.sortTechnique = sortingTechnique;
    }

    @Override
    public void run() {
        sortListener.imagesFragment.sortImages(sortTechnique);
    }
}
