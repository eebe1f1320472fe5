package com.tools.screenshot.ui.fragments;

import android.view.View;
import android.widget.CheckBox;

/**
 * A click on the play sound row toggles its checkbox, whose change listener saves the preference.
 */
class SoundClickListener implements View.OnClickListener {
    final CheckBox checkBox;

    SoundClickListener(SettingsFragment settingsFragment, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.toggle();
    }
}
