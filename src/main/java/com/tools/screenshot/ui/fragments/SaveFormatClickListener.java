/*
 * Click handler for the save format row; it opens SettingsFragment's format picker dialog.
 */
package com.tools.screenshot.ui.fragments;

import android.view.View;

class SaveFormatClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    SaveFormatClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        settingsFragment.showSaveFormatDialog();
    }
}
