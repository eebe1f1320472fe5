/*
 * Runnable that, when run, passes the screenshot request activity and the stored file to
 * ImageFileUtils.deleteFromMediaStore, so that call can happen later as a task.
 */
package com.tools.screenshot.ui.activities;

import java.io.File;

import unnamed.ImageFileUtils;

class FileActionRunnable implements Runnable {
    final File file;
    final ScreenshotNotificationRequestActivity activity;

    FileActionRunnable(ScreenshotNotificationRequestActivity activity, File file) {
        this.activity =activity;
        this.file = file;
    }

    @Override
    public void run() {
        ImageFileUtils.deleteFromMediaStore(activity, this.file);
    }
}
