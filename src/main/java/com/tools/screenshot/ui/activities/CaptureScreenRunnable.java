/*
 * Runnable that calls captureScreen on the activity it was built with, so capture can run later as
 * a task.
 */
package com.tools.screenshot.ui.activities;

class CaptureScreenRunnable implements Runnable {
    final ScreenshotNotificationRequestActivity activity;

    CaptureScreenRunnable(ScreenshotNotificationRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.captureScreen();
    }
}
