/*
 * Click handler for the save location row. It opens SelectDirectoryActivity for a result with
 * request code 1, which SettingsFragment.onActivityResult matches to update the location label.
 */
package com.tools.screenshot.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.tools.screenshot.ui.activities.SelectDirectoryActivity;

class SaveLocationClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    SaveLocationClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        settingsFragment.startActivityForResult(new Intent(settingsFragment.getContext(), SelectDirectoryActivity.class), 1);
    }
}
