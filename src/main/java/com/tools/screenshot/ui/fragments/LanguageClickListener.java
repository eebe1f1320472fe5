/*
 * Click handler for the language row; it opens SettingsFragment's language picker dialog.
 */
package com.tools.screenshot.ui.fragments;

import android.view.View;

class LanguageClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    LanguageClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        settingsFragment.showLanguageDialog();
    }
}
