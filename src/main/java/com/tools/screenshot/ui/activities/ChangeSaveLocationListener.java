/*
 * Dialog button handler that sends the user from the write-error dialog to settings through
 * openSettings, which also finishes the notification handler activity.
 */
package com.tools.screenshot.ui.activities;

import android.content.DialogInterface;

class ChangeSaveLocationListener implements DialogInterface.OnClickListener {
        final NotificationActionHandlerActivity activity;
        ChangeSaveLocationListener(NotificationActionHandlerActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.openSettings();
        }
    }
