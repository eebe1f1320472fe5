/*
 * Writes the save silently switch's new state to "PREF_SAVE_SILENTLY" on every toggle.
 * TriggersFragment reads the same key, defaulting to false, to set the switch when its view is
 * built.
 */
package com.tools.screenshot.ui.fragments;

import android.widget.CompoundButton;

import unnamed.Prefs;

class SaveSilentlyListener implements CompoundButton.OnCheckedChangeListener {

    final TriggersFragment fragment;
    final Prefs prefs;

    SaveSilentlyListener(TriggersFragment fragment, Prefs prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        prefs.putBoolean("PREF_SAVE_SILENTLY", isChecked);
    }
}
