/*
 * OK handler of the language dialog. It stores the pending pick from
 * SettingsFragment.selectedLanguage, shows it in the row text, and then calls restartApp, which
 * asks whether to restart now.
 */
package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;

class LanguageConfirmListener implements DialogInterface.OnClickListener {
    final SettingsFragment settingsFragment;

    LanguageConfirmListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settingsFragment.preferences.putString("PREF_SEL_LANGUAGE", settingsFragment.selectedLanguage);
        settingsFragment.languageText.setText(settingsFragment.selectedLanguage);
        settingsFragment.restartApp();
    }
}
