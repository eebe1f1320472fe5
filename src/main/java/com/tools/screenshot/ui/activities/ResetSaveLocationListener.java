/*
 * Dialog button handler that resets the image location through confirmSaveLocation, which stores
 * the default directory, shows a toast and finishes the activity.
 */
package com.tools.screenshot.ui.activities;

import android.content.DialogInterface;

class ResetSaveLocationListener implements DialogInterface.OnClickListener {
    
    final NotificationActionHandlerActivity activity;
    
    ResetSaveLocationListener(NotificationActionHandlerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmSaveLocation();
    }
}
