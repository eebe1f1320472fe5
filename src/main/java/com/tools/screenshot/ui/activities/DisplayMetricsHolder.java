/*
 * Reads the default display's metrics once, at construction, through the capture activity's window
 * manager. It keeps them with a fixed virtual display flags value.
 */
package com.tools.screenshot.ui.activities;

import android.util.DisplayMetrics;

class DisplayMetricsHolder {
    final ScreenCaptureLollipopAndAbove activity;
    public int virtualDisplayFlags;
    public DisplayMetrics metrics;

    DisplayMetricsHolder(ScreenCaptureLollipopAndAbove activity) {
        this.activity = activity;
        this.metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.virtualDisplayFlags = 9;
    }
}
