/*
 * Entry point for taking a screenshot from a notification or shortcut. onCreate first checks an
 * integer EXTRA_ACTION that opens the home screen, deletes an image or stops the service and then
 * finishes; without one it posts CaptureScreenRunnable after the stored delay. captureScreen hands
 * off to the projection activity on Lollipop and above, or captures directly with ScreenshotUtils
 * on older versions.
 */
package com.tools.screenshot.ui.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.tools.screenshot.R;

import java.io.File;
import java.io.IOException;

import unnamed.Analytics;
import unnamed.Prefs;
import unnamed.ProgressDialogs;
import unnamed.ScreenshotUtils;
import unnamed.TagLogger;

public class ScreenshotNotificationRequestActivity extends Activity {
    
    private static final TagLogger logger = new TagLogger(ScreenshotNotificationRequestActivity.class.getSimpleName());

    private Handler handler;
    private boolean fromShortcut;

    private void cancelNotification() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(2);
    }

    /**
     * NEW_TASK with CLEAR_TASK lets a non-activity context start it and replaces any task it
     * already had.
     */
    public static void launch(Context context, String trigger, boolean fromShortcut) {
        Intent intent = new Intent(context, ScreenshotNotificationRequestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXTRA_TRIGGER", trigger);
        intent.putExtra("EXTRA_FROM_SHORTCUT", fromShortcut);
        context.startActivity(intent);
    }

    private void showSaveError() {
        ProgressDialogs.showError(this, getString(R.string.failed_to_save_image));
    }

    private void scheduleScreenshot() {
        ScreenshotUtils.updateServiceState(this, false, false, false, null);
        // The handler is created in onCreate and so belongs to the main thread, which means the
        // capture runs there once the delay ends.
        handler.postDelayed(new CaptureScreenRunnable(this), getScreenshotDelay());
    }

    private int getScreenshotDelay() {
        // Delay in milliseconds from preferences, 1000 when unset.
        return new Prefs(this).getInt("PREF_SCREENSHOT_DELAY", 1000);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        fromShortcut = getIntent().getBooleanExtra("EXTRA_FROM_SHORTCUT", false);

        // A handled action finishes at once, without scheduling a capture or logging the trigger.
        if (handleIntentAction()) finish();
        else {
            scheduleScreenshot();
            Analytics.getInstance(this).sendEvent("Screenshot", "Triggered", getIntent().getStringExtra("EXTRA_TRIGGER"), null);
        }
    }

    final void captureScreen() {
        // On API 21 and above this activity finishes right after launching the projection
        // activity, which then owns the capture and the service state update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScreenCaptureLollipopAndAbove.launch(this, fromShortcut);
            finish();
        } else {
            captureWithUtility();
        }
    }

    private void captureWithUtility() {
        String imagePath = ScreenshotUtils.getScreenshotFilePath(this);

        try {
            ScreenshotUtils.captureScreen(ScreenshotUtils.getScreenshotFilePath(this));
            ScreenshotUtils.onScreenshotCaptured(this, imagePath);
        } catch (Exception e) {
            logger.logError(this,
                     String.format("useScreenCaptureUtility(): failed to take screenshot path=%s err=%s", imagePath, e.getMessage()),
                     e,
                     true);

            showSaveError();
        } finally {
            // Runs after success or failure, so the activity always closes; shortcut launches skip
            // the state update.
            if (!fromShortcut) ScreenshotUtils.updateServiceState(this, true, false, false, null);
            finish();
        }
    }

    private void stopRecording() {
        ScreenshotUtils.updateServiceState(this, false, false, true, null);
    }

    private void openHome() {
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * @return true if an action was handled.
     */
    private boolean handleIntentAction() {
        Intent i = getIntent();
        if (i == null) return false;

        // A missing extra reads as -1 and falls through to a screenshot, as does any value other
        // than 0, 1 or 2.
        int action = i.getIntExtra("EXTRA_ACTION", -1);
        if (action == -1) return false;

        if (action == 0) {
            openHome();
        } else if (action == 2) {
            stopRecording();
        } else if (action == 1) {
            deleteImage();
        } else return false;
        return true;
    }

    /**
     * Same containment check as the notification handler: canonical paths, plus a trailing
     * separator so /a/b2 does not pass as inside /a/b.
     */
    private boolean isInImageLocation(File file) {
        try {
            String base = new File(String.valueOf(ScreenshotUtils.getImageLocation(this))).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Files outside the image location only get a failure toast; otherwise an already missing file
     * counts as deleted and FileActionRunnable runs on the thread pool. Notification id 2 is
     * cancelled in both cases.
     */
    private void deleteImage() {
        String path = getIntent().getStringExtra("EXTRA_FILE_NAME");
        File file = new File(path);
        if (!isInImageLocation(file)) {
            ProgressDialogs.showToast(this, getString(R.string.failed_to_delete));
            cancelNotification();
            return;
        }
        // The file goes first, so that the media store's own delete cannot race it.
        ProgressDialogs.showToast(this, file.exists() ? (file.delete() ? getString(R.string.deleted_successfully) : getString(R.string.failed_to_delete)) : getString(
                                               R.string.deleted_successfully));
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new FileActionRunnable(this, file));
        cancelNotification();
    }
}
