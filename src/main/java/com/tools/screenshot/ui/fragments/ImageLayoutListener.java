/*
 * One-shot layout listener: on the first global layout it unregisters itself, stores the GPU
 * view's laid-out width and height on the fragment and starts the image load at that size.
 */
package com.tools.screenshot.ui.fragments;

import android.view.ViewTreeObserver;

import unnamed.ViewUtils;

class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GpuImageFiltersFragment fragment;

    ImageLayoutListener(GpuImageFiltersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        ViewUtils.removeOnGlobalLayoutListener(fragment.gpuImageView, this);
        fragment.imageWidth = fragment.gpuImageView.getWidth();
        fragment.imageHeight = fragment.gpuImageView.getHeight();
        fragment.loadImage();
    }
}
