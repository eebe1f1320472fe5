/*
 * Runnable that removes a file's media store entry through ImageFileUtils; the notification
 * handler runs it on the AsyncTask thread pool after deleting the file.
 */
package com.tools.screenshot.ui.activities;

import java.io.File;

import unnamed.ImageFileUtils;

class DeleteFileTask implements Runnable {

    final NotificationActionHandlerActivity activity;
    final File file;
    
    DeleteFileTask(NotificationActionHandlerActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }
    
    @Override
    public void run() {
        ImageFileUtils.deleteFromMediaStore(activity, file);
    }
}
