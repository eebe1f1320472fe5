package com.tools.screenshot.ui.fragments;

import android.view.View;
import android.widget.CheckBox;

/**
 * A click on the auto start on boot row toggles its checkbox, whose change listener saves the preference.
 */
class AutoStartClickListener implements View.OnClickListener {
    final CheckBox checkBox;

    AutoStartClickListener(SettingsFragment settingsFragment, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.toggle();
    }
}
