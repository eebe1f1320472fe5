package com.tools.screenshot.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tools.screenshot.ui.widgets.ServiceToggleButton;

import unnamed.Prefs;
import unnamed.ScreenshotUtils;

/**
 * Starts the screenshot service when the device has booted, if auto start on boot is set and the
 * service was on.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (new Prefs(context).getBoolean("PREF_AUTO_START_ON_BOOT", false)
                && ServiceToggleButton.isServiceEnabled(context)) {
            ScreenshotUtils.updateServiceState(context, true, false, false, null);
        }
    }
}
