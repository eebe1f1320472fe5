/*
 * Click handler that asks the GPU filters activity to undo its last filter and logs a Crop Undo
 * event with no value.
 */
package com.tools.screenshot.ui.activities;

import android.view.View;

import unnamed.Analytics;

class UndoClickListener implements View.OnClickListener {

    final GpuImageFiltersActivity activity;
    
    UndoClickListener(GpuImageFiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.undoLastFilter();
        Analytics.getInstance(activity).sendEvent("Crop", "Undo", "Last", null);
    }
}
