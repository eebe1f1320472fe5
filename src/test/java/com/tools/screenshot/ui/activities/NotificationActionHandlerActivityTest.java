/*
 * Builds each kind of notification ScreenshotNotification produces and reads the PendingIntent
 * behind its tap or its action buttons. It then launches NotificationActionHandlerActivity with
 * that intent and checks what the handler starts, deletes, stops, cancels or stores. Preferences
 * written through Prefs before building decide which notification comes out: a saved or unsaved
 * image, the running service, the quick shortcut, or the write-permission and media-not-mounted
 * notices. tap idles the main looper so work the handler posts has run before any assertion.
 * started requires the handler to be finishing before it reads what it launched.
 */
package com.tools.screenshot.ui.activities;

import static com.tools.screenshot.ui.activities.HomeActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.tools.screenshot.R;
import com.tools.screenshot.services.ScreenshotTriggersService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.Prefs;
import unnamed.ScreenshotNotification;
import unnamed.ScreenshotUtils;

/**
 * Each tap and action of the app's notifications, as NotificationActionHandlerActivity handles it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionHandlerActivityTest {

    /**
     * The permission the shortcut and write-permission flows request and the tests grant on the
     * shadow application.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Prefs prefs = new Prefs(app);
    /**
     * Used to post notifications under known ids, so the tests can check that the handler cancels
     * them.
     */
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Opens the screen a notification's pending intent names, as the tap would.
     */
    private static NotificationActionHandlerActivity tap(PendingIntent pendingIntent) {
        // getSavedIntent gives the Intent the PendingIntent wraps, so the handler gets the same
        // component and extras a real tap would deliver.
        Intent intent = shadowOf(pendingIntent).getSavedIntent();
        // Checked first, so a notification that points at any other screen fails here rather than
        // launching it.
        assertEquals(NotificationActionHandlerActivity.class.getName(), intent.getComponent().getClassName());
        NotificationActionHandlerActivity handler =
                Robolectric.buildActivity(NotificationActionHandlerActivity.class, intent).setup().get();
        // Drains the main looper so toasts, deletions and starts posted during setup are visible
        // to the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return handler;
    }

    /**
     * Actions are read by index in the order the notification added them. The tests rely on that
     * order, e.g. 0 is share and 1 is delete for an image.
     */
    private static PendingIntent action(Notification notification, int index) {
        return notification.actions[index].actionIntent;
    }

    private static String started(NotificationActionHandlerActivity handler) {
        // Checked before reading the started activity, so a handler that launches but stays open
        // fails here.
        assertTrue(handler.isFinishing());
        return shadowOf(handler).getNextStartedActivity().getComponent().getClassName();
    }

    private static File image(File dir) throws Exception {
        // The result of mkdirs is ignored because it returns false for an existing folder. An
        // empty file is enough, since only its path and existence are checked.
        dir.mkdirs();
        File image = new File(dir, "shot.png");
        image.createNewFile();
        return image;
    }

    @Test
    public void savedImageActionsOpenShareAndDeleteOnlyInsideTheSaveFolder() throws Exception {
        File saveDir = new File(Environment.getExternalStorageDirectory(), "Saved");
        // Only files under this folder may be deleted; the file made next, under Other, lies
        // outside it.
        prefs.putString("PREF_IMAGE_LOC", saveDir.getAbsolutePath());
        File outside = image(new File(Environment.getExternalStorageDirectory(), "Other"));
        Notification other = new ScreenshotNotification(app).setImage(false, outside.getAbsolutePath()).buildNotification();
        // Action 1 is delete: outside the save folder it must leave the file in place and toast
        // the failure.
        tap(action(other, 1));
        assertTrue(outside.exists());
        assertEquals(app.getString(R.string.failed_to_delete), ShadowToast.getTextOfLatestToast());

        File image = image(saveDir);
        Notification saved = new ScreenshotNotification(app).setImage(true, image.getAbsolutePath()).buildNotification();

        NotificationActionHandlerActivity open = tap(saved.contentIntent);
        Intent viewer = shadowOf(open).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), viewer.getStringExtra("EXTRA_FILE_NAME"));

        Intent share = shadowOf(tap(action(saved, 0))).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent carries the file as a Uri in EXTRA_STREAM, and its path is the file's
        // absolute path.
        assertEquals(image.getAbsolutePath(), share.<android.net.Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());

        // Posted under id 2 because delete is expected to cancel the notification with that id.
        notifications.notify(2, saved);
        assertTrue(tap(action(saved, 1)).isFinishing());
        assertFalse(image.exists());
        assertEquals(app.getString(R.string.deleted_successfully), ShadowToast.getTextOfLatestToast());
        // Null shows the notification was cancelled, not just replaced.
        assertNull(shadowOf(notifications).getNotification(2));
    }

    @Test
    public void serviceNotificationOpensTheAppOrSettingsStopsTheServiceOrCaptures() {
        // With only the service flag on, buildNotification yields the running-service
        // notification.
        prefs.putBoolean("PREF_SERVICE_ENABLED", true);
        Notification service = new ScreenshotNotification(app).buildNotification();

        assertEquals(HomeActivity.class.getName(), started(tap(service.contentIntent)));
        assertEquals(SettingsActivity.class.getName(), started(tap(action(service, 0))));

        // Action 1 stops the service: it clears the flag, stops ScreenshotTriggersService and
        // toasts.
        assertTrue(tap(action(service, 1)).isFinishing());
        assertFalse(prefs.getBoolean("PREF_SERVICE_ENABLED", true));
        assertEquals(ScreenshotTriggersService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.service_stopped_successfully), ShadowToast.getTextOfLatestToast());
        // the notification trigger (rooted devices): a tap captures, and the service resumes after
        prefs.putBoolean("PREF_SERVICE_ENABLED", true);
        prefs.putBoolean("PREF_IS_DEV_ROOTED", true);
        // Only the wrapped intent is read; the capture screen is not launched here.
        Intent capture = shadowOf(new ScreenshotNotification(app).buildNotification().contentIntent).getSavedIntent();
        assertEquals(ScreenshotNotificationRequestActivity.class.getName(), capture.getComponent().getClassName());
        // The default is true, so this passes only if the extra is set and false, marking a
        // capture that is not from the shortcut.
        assertFalse(capture.getBooleanExtra("EXTRA_FROM_SHORTCUT", true));
    }

    @Test
    public void shortcutTakesAQuickScreenshotOnceStorageIsGrantedAndCanBeRemoved() {
        // The shortcut flag makes buildNotification produce the quick-capture shortcut. It is
        // posted under id 99 so its removal can be checked.
        prefs.putBoolean("PREF_IS_NOTIFICATION_SHORTCUT_ENABLED", true);
        Notification shortcut = new ScreenshotNotification(app).buildNotification();
        notifications.notify(99, shortcut);

        NotificationActionHandlerActivity quick = tap(shortcut.contentIntent);
        // Storage is not granted yet, so the handler stays open while its permission request is
        // pending.
        assertFalse(quick.isFinishing());
        assertEquals(STORAGE, shadowOf(quick).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(STORAGE);
        // The grant is applied to the shadow first, so any recheck inside the callback sees it.
        // Request code 1 is the code the handler answers to.
        quick.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(quick).getNextStartedActivity();
        assertEquals(ScreenshotNotificationRequestActivity.class.getName(), capture.getComponent().getClassName());
        // The default is false, so the extra must be set and true for a shortcut capture.
        assertTrue(capture.getBooleanExtra("EXTRA_FROM_SHORTCUT", false));
        assertTrue(quick.isFinishing());

        // Action 0 removes the shortcut: it clears the flag and cancels notification 99.
        tap(action(shortcut, 0));
        assertFalse(prefs.getBoolean("PREF_IS_NOTIFICATION_SHORTCUT_ENABLED", true));
        assertNull(shadowOf(notifications).getNotification(99));
    }

    @Test
    public void writePermissionNoticeResetsOrChangesTheSaveLocation() {
        // A location that cannot be written; the reset below must replace it with the default
        // screenshot folder.
        prefs.putString("PREF_IMAGE_LOC", "/unwritable");
        Notification notice = new ScreenshotNotification(app).buildWritePermissionNotification();

        NotificationActionHandlerActivity reset = tap(notice.contentIntent);
        shadowOf(app).grantPermissions(STORAGE);
        reset.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The dialog shows only after the grant. Positive resets the location to ScreenshotUtils'
        // default directory.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(ScreenshotUtils.getScreenshotDirectory(), ScreenshotUtils.getImageLocation(app));
        assertTrue(reset.isFinishing());

        NotificationActionHandlerActivity change = tap(notice.contentIntent);
        // Negative sends the user to settings to choose a location instead.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(SettingsActivity.class.getName(), started(change));

        Notification notMounted = new ScreenshotNotification(app).buildMediaNotMountedNotification();
        // The media-not-mounted notice needs no choice; the handler just finishes.
        assertTrue(tap(notMounted.contentIntent).isFinishing());
    }
}
