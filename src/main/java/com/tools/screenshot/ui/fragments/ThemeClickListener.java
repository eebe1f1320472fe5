/*
 * Click handler for the theme row. It opens SelectThemeActivity for a result with request code 2,
 * which SettingsFragment.onActivityResult matches.
 */
package com.tools.screenshot.ui.fragments;

import ab.androidcommons.ui.activities.SelectThemeActivity;

import android.content.Intent;
import android.view.View;

class ThemeClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    ThemeClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        settingsFragment.startActivityForResult(new Intent(settingsFragment.getContext(), SelectThemeActivity.class), 2);
    }
}
