/*
 * Listens on the NotificationSetting's checkbox and takes its context from that view for the
 * preference store, the service and the notification refresh.
 */
package com.tools.screenshot.ui.widgets;

import android.widget.CompoundButton;

import unnamed.Prefs;
import unnamed.ScreenshotUtils;

/**
 * Saves the hide-notification-icon choice and rebuilds the notifications that show the icon.
 */
class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationSetting setting;

    NotificationCheckListener(NotificationSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The choice is stored before the service restart and notification refresh that follow.
        new Prefs(setting.getContext()).putBoolean("PREF_HIDE_NOTIFICATION_ICON", isChecked);
        ScreenshotUtils.restartServiceIfEnabled(setting.getContext());
        NotificationShortcutCheckbox.refreshNotification(setting.getContext());
    }
}
