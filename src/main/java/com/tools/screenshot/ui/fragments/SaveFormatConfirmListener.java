/*
 * OK handler of the save format dialog. It stores SettingsFragment.selectedFormat under the save
 * format key and shows the same value in the row text.
 */
package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;

class SaveFormatConfirmListener implements DialogInterface.OnClickListener {
    final SettingsFragment settingsFragment;

    SaveFormatConfirmListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settingsFragment.preferences.putString("PREF_SAVE_FORMAT", settingsFragment.selectedFormat);
        settingsFragment.saveFormatText.setText(settingsFragment.selectedFormat);
    }
}
