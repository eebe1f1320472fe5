/*
 * Handles a pick from the image edit dialog: the clicked index chooses GPU filters, drawing on the
 * image or opening another app, and each choice is logged with the index as the event value.
 */
package com.tools.screenshot.ui.activities;

import android.content.DialogInterface;

import unnamed.Analytics;

class EditOptionSelectedListener implements DialogInterface.OnClickListener {
    
    final ImageDetailsActivity activity;
    
    EditOptionSelectedListener(ImageDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes must match the order of the dialog's items; any other index does nothing and
        // logs nothing.
        switch (which) {
            case 0:
                activity.startGpuFilters();
                Analytics.getInstance(activity).sendEvent("Image", "Edit Option Selected", "Apply Filters", 0L);
                break;
            case 1:
                activity.startCanvas();
                Analytics.getInstance(activity).sendEvent("Image", "Edit Option Selected", "Draw on Image", 1L);
                break;
            case 2:
                activity.openWithOtherApps();
                Analytics.getInstance(activity).sendEvent("Image", "Edit Option Selected", "Other Apps", 2L);
                break;
        }
    }
}
