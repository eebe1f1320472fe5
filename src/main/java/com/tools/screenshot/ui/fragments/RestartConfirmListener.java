package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.tools.screenshot.ui.activities.HomeActivity;

/**
 * "Restart now": clears the app's screens and opens the home screen afresh, so the new theme or
 * language applies.
 */
class RestartConfirmListener implements DialogInterface.OnClickListener {
    final FragmentActivity activity;

    RestartConfirmListener(SettingsFragment settingsFragment, FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
