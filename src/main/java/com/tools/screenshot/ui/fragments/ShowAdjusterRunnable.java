/*
 * Shows the filter adjuster: the panel is made visible and, while the fragment still has an
 * activity, slides in from the top. The fragment posts it with a delay; clearAnimation first stops
 * any running hide animation.
 */
package com.tools.screenshot.ui.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tools.screenshot.R;

class ShowAdjusterRunnable implements Runnable {
    final GpuImageFiltersFragment fragment;

    ShowAdjusterRunnable(GpuImageFiltersFragment gpuImageFiltersFragment) {
        this.fragment = gpuImageFiltersFragment;
    }

    @Override
    public void run() {
        fragment.adjusterParent.setVisibility(View.VISIBLE);
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            GpuImageFiltersFragment.logger.error("activity is null");
        } else {
            Animation slideIn = AnimationUtils.loadAnimation(activity, R.anim.abc_slide_in_top);
            fragment.adjusterParent.clearAnimation();
            fragment.adjusterParent.startAnimation(slideIn);
        }
    }
}
