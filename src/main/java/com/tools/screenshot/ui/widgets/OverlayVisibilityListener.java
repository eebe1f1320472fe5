package com.tools.screenshot.ui.widgets;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows the overlay button's size and opacity settings while the overlay switch is on.
 */
class OverlayVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final OverlaySetting setting;

    OverlayVisibilityListener(OverlaySetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setting.settingsLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
