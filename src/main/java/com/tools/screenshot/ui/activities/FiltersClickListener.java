/*
 * Click handler that opens the filter chooser of the GPU filters activity and logs the click under
 * the Crop category with no value.
 */
package com.tools.screenshot.ui.activities;

import android.view.View;

import unnamed.Analytics;

class FiltersClickListener implements View.OnClickListener {

    final GpuImageFiltersActivity activity;
    
    FiltersClickListener(GpuImageFiltersActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showFilterChooser();
        Analytics.getInstance(activity).sendEvent("Crop", "View", "Filters", null);
    }
}
