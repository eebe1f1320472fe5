/*
 * Closes the widget update activity on any service state change, then logs a Widget event labelled
 * Stop with value 0 or Start with value 1.
 */
package com.tools.screenshot.ui.activities;

import unnamed.Analytics;
import unnamed.ServiceStateListener;

class AppWidgetStopListener implements ServiceStateListener {

    /**
     * Fixed at construction; the callback's started argument is ignored, so only this chooses the
     * event.
     */
    final boolean isStop;
    final AppWidgetUpdateHandlerActivity activity;
    
    AppWidgetStopListener(AppWidgetUpdateHandlerActivity activity, boolean isStop) {
        this.activity = activity;
        this.isStop = isStop;
    }
    
    @Override
    public void onServiceStateChanged(boolean started) {
        activity.finish();
        Analytics.getInstance(activity).sendEvent("Widget", isStop ? "Stop" : "Start", "Service", isStop ? 0L : 1L);
    }
}
