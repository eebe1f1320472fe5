/*
 * Click handler that opens the image details activity's edit dialog and logs an Image View event
 * labelled Edit Options with no value.
 */
package com.tools.screenshot.ui.activities;

import android.view.View;

import unnamed.Analytics;

class EditOptionsClickListener implements View.OnClickListener {
    
    final ImageDetailsActivity activity;
    
    EditOptionsClickListener(ImageDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override public void onClick(View v) {
        activity.showEditDialog();
        Analytics.getInstance(activity).sendEvent("Image", "View", "Edit Options", null);
    }
}
