/*
 * Short-lived activity that carries out notification actions named by the intent action string:
 * opening the app or settings, sharing, opening or deleting a screenshot, stopping the service,
 * removing the shortcut or taking a quick screenshot. onCreate reads the action and file path, and
 * handleAction dispatches and reports whether to finish at once. The two actions that need storage
 * permission wait for the permission callbacks, which either finish the activity or show the
 * write-error dialog. That dialog cannot be cancelled, and both of its buttons lead to methods
 * that finish the activity.
 */
package com.tools.screenshot.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.widgets.NotificationShortcutCheckbox;

import java.io.File;
import java.io.IOException;

import ab.androidcommons.ui.activities.BasePermissionActivity;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.IntentUtils;
import unnamed.PermissionRequest;
import unnamed.ProgressDialogs;
import unnamed.Prefs;
import unnamed.ScreenshotUtils;
import unnamed.StringUtils;
import unnamed.TagLogger;

public class NotificationActionHandlerActivity extends BasePermissionActivity {

    /**
     * Request code 1 is what onPermissionGranted checks before resuming the waiting action.
     */
    private static final PermissionRequest storagePermission = new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);

    private static final TagLogger logger = new TagLogger(NotificationActionHandlerActivity.class.getSimpleName());
    
    /**
     * Set in onCreate from the launching intent; the permission callbacks reuse action to know
     * which step to resume.
     */
    private String action;
    private String filePath;

    @Override
    protected String getScreenName() {
        return "Notification Action Handler";
    }

    @Override
    public void onPermissionGranted(PermissionRequest p) {
        super.onPermissionGranted(p);
        // Resumes whichever action asked for storage: a quick screenshot then finishes, while the
        // write-error case returns without finishing because its dialog buttons finish the
        // activity later.
        if (p.requestCode == 1) {
            if (action.equals("ACTION_TAKE_SCREENSHOT_QUICKLY")) takeScreenshotQuickly();
            else if (action.equals("ACTION_NEED_WRITE_PERMISSION")) {
                showWriteErrorDialog();
                return;
            }
            finish();
        }
    }

    @Override
    public void onPermissionDenied(PermissionRequest p) {
        super.onPermissionDenied(p);
        // A denial ends the activity without running the waiting action.
        finish();
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        filePath = getIntent().getStringExtra("EXTRA_FILE_NAME");
        action = getIntent().getAction();
        // An intent with no action has nothing to dispatch, so the activity closes straight away;
        // otherwise it stays open only when handleAction returns false.
        if (StringUtils.isEmpty(action)) finish();
        else if (handleAction()) finish();
    }

    /**
     * @return true if activity needs to finish.
     */
    private boolean handleAction() {
        boolean finish = false;

        // Each case sets finish to true except the two storage cases while a permission request is
        // pending and the write-error case, whose dialog finishes later. Example:
        // ACTION_TAKE_SCREENSHOT_QUICKLY without permission breaks out with finish false, and
        // onPermissionGranted later takes the screenshot and finishes.
        switch (action) {
            case "ACTION_REMOVE_SHORTCUT":
                NotificationShortcutCheckbox.setShortcutEnabled(this, false);
                finish = true;
                break;

            case "OPEN_APP":
                startActivity(new Intent(this, HomeActivity.class));
                finish = true;
                break;

            case "ACTION_MEDIA_NOT_MOUNTED":
                finish = true;
                break;

            case "ACTION_TAKE_SCREENSHOT_QUICKLY":
                if (!hasPermission(storagePermission)) {
                    ensurePermission(storagePermission);
                    break;
                }
                takeScreenshotQuickly();
                finish = true;
                break;

            case "OPEN_SETTINGS":
                startActivity(new Intent(this, SettingsActivity.class));
                finish = true;
                break;

            case "IMAGE_DELETE":
                deleteImageFile(getIntent().getStringExtra("EXTRA_FILE_NAME"));
                finish = true;
                break;

            case "Stop":
                ScreenshotUtils.updateServiceState(this, false, false, true, null);
                finish = true;
                break;

            case "OPEN_IMAGE":
                // An empty path is only logged; the activity still finishes.
                if (StringUtils.isEmpty(filePath)) {
                    logger.error("onReceive(): Open called with empty image path");
                } else ImageDetailsActivity.startWithPath(this, 1, filePath, Intent.FLAG_ACTIVITY_NEW_TASK);
                finish = true;
                break;

            case "SHARE_IMAGE":
                Intent i = IntentUtils.shareImage(filePath);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish = true;
                break;

            case "ACTION_NEED_WRITE_PERMISSION":
                if (!hasPermission(storagePermission)) {
                    ensurePermission(storagePermission);
                    break;
                }
                showWriteErrorDialog();
                break;

            // Unknown actions are reported through the logger with a newly built exception, then
            // the activity finishes.
            default:
                String msg = String.format("NotificationActionHandlerActivity(): unsupported action=%s", action);
                logger.logError(this, msg, new RuntimeException(msg), false);
                finish = true;
                break;
        }
        return finish;
    }

    private void takeScreenshotQuickly() {
        ScreenshotNotificationRequestActivity.launch(this, "Notification ShortCut Icon", true);
    }

    /**
     * Shows the current image location with a write-permission message; being non-cancelable, it
     * leaves the user only the reset or change buttons, each of which finishes the activity.
     */
    private void showWriteErrorDialog() {
        new AlertDialog.Builder(this)
                        .setIcon(new IconDrawable(this, MaterialIcons.md_error))
                        .setTitle(getString(R.string.failed_to_save_image))
                        .setCancelable(false)
                        .setMessage(String.format("%s\n\n%s\n",
                                                  ScreenshotUtils.getImageLocation(this),
                                                  getString(R.string.does_not_have_write_permissions)))
                        .setPositiveButton(getString(R.string.reset_save_location), new ResetSaveLocationListener(this))
                        .setNegativeButton(getString(R.string.change_save_location), new ChangeSaveLocationListener(this))
                        .create().show();
    }

    /**
     * Stores the default screenshot directory as the image location preference, confirms it with a
     * toast, then finishes.
     */
    final void confirmSaveLocation() {
        new Prefs(this).putString("PREF_IMAGE_LOC", ScreenshotUtils.getScreenshotDirectory());
        ProgressDialogs.showToast(this, String.format("%s\n%s", ScreenshotUtils.getScreenshotDirectory(), getString(R.string.saved_successfully)));
        finish();
    }

    final void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
        finish();
    }

    /**
     * Compares canonical paths, so .. segments and links are resolved first, and appends a
     * separator to the base so a sibling folder sharing its prefix is rejected. Example: base
     * /sdcard/Pictures accepts /sdcard/Pictures/a.png but not /sdcard/Pictures2/a.png or
     * /sdcard/Pictures/../x.png. Any IOException counts as outside.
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
     * Deletes only files under the image location; any other path gets a failure toast.
     * Notification id 2 is cancelled either way. A file that is already missing counts as deleted,
     * and the media store cleanup runs on the AsyncTask thread pool.
     */
    private void deleteImageFile(String fileName) {
        File file = new File(fileName);
        if (!isInImageLocation(file)) {
            ProgressDialogs.showToast(this, getString(R.string.failed_to_delete));
            NotificationManagerCompat.from(this).cancel(2);
            return;
        }
        // The file goes first, so that the media store's own delete cannot race it.
        ProgressDialogs.showToast(this, file.exists() ? (file.delete() ? getString(R.string.deleted_successfully) : getString(R.string.failed_to_delete)) : getString(
                                               R.string.deleted_successfully));
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new DeleteFileTask(this, file));
        NotificationManagerCompat.from(this).cancel(2);
    }
}
