/*
 * Records the tapped language as the pending pick. which indexes the same names array the dialog
 * was built from, and nothing is stored until OK is pressed.
 */
package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;

class LanguageSelectListener implements DialogInterface.OnClickListener {
    final SettingsFragment settingsFragment;
    final String[] languageNames;

    LanguageSelectListener(SettingsFragment settingsFragment, String[] languageNames) {
        this.settingsFragment = settingsFragment;
        this.languageNames = languageNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settingsFragment.selectedLanguage = languageNames[which];
    }
}
