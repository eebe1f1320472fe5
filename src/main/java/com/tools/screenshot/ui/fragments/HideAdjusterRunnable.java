/*
 * Hides the filter adjuster: it resets the seek bar to 0, hides the panel and, while the fragment
 * still has an activity, plays a slide-out-to-top animation. The fragment posts it with a delay;
 * clearAnimation first stops any running show animation.
 */
package com.tools.screenshot.ui.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tools.screenshot.R;

class HideAdjusterRunnable implements Runnable {
    final GpuImageFiltersFragment fragment;

    HideAdjusterRunnable(GpuImageFiltersFragment gpuImageFiltersFragment) {
        this.fragment = gpuImageFiltersFragment;
    }

    @Override
    public void run() {
        fragment.adjusterSeekBar.setProgress(0);
        fragment.adjusterParent.setVisibility(View.GONE);
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            GpuImageFiltersFragment.logger.error("activity is null");
        } else {
            Animation slideOut = AnimationUtils.loadAnimation(activity, R.anim.abc_slide_out_top);
            fragment.adjusterParent.clearAnimation();
            fragment.adjusterParent.startAnimation(slideOut);
        }
    }
}
