/*
 * Dialog button handler for declining to help translate; it only logs a Translation event labelled
 * No, with no value.
 */
package com.tools.screenshot.ui.activities;

import android.content.DialogInterface;

import unnamed.Analytics;

class TranslationNoListener implements DialogInterface.OnClickListener {
    
    final HomeActivity activity;
    
    TranslationNoListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.getInstance(activity).sendEvent("Translation", "Selected help option", "No", null);
    }
}
