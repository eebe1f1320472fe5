package com.tools.screenshot.ui.widgets;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows the shake threshold bar and its label while the shake switch is on.
 */
class ShakeVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ShakeSetting setting;

    ShakeVisibilityListener(ShakeSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        setting.thresholdBar.setVisibility(visibility);
        setting.thresholdLabel.setVisibility(visibility);
    }
}
