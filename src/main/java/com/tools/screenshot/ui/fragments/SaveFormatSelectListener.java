package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;

/**
 * Records the tapped format as pending. Nothing is saved until OK. `which` indexes formats.
 */
class SaveFormatSelectListener implements DialogInterface.OnClickListener {
    final SettingsFragment settingsFragment;
    final String[] formats;

    SaveFormatSelectListener(SettingsFragment settingsFragment, String[] formats) {
        this.settingsFragment = settingsFragment;
        this.formats = formats;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settingsFragment.selectedFormat = formats[which];
    }
}
