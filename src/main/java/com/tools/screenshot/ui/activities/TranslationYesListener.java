/*
 * Dialog button handler for agreeing to help translate: it opens the translation site through
 * IntentUtils.openUrl, passing the localized translate_this_app string, then logs a Translation
 * event labelled Yes.
 */
package com.tools.screenshot.ui.activities;

import android.content.DialogInterface;

import com.tools.screenshot.R;

import unnamed.Analytics;
import unnamed.IntentUtils;

class TranslationYesListener implements DialogInterface.OnClickListener {
    
    final HomeActivity activity;
    TranslationYesListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        IntentUtils.openUrl(activity, "http://ackuna.com/translate-/capture-screen-plus/", activity.getString(R.string.translate_this_app));
        Analytics.getInstance(activity).sendEvent("Translation", "Selected help option", "Yes", null);
    }
}
