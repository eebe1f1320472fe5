/*
 * Makes Notification objects for the running service, the quick-capture shortcut, a saved image
 * and two save failures, and leaves posting them to the caller. setImage fills in the image path
 * and preview flag that buildNotification reads, and once a path is set, the same instance keeps
 * building the image notification. Every button and tap becomes a PendingIntent from action or
 * capture, with the action string and the image path as its payload.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.NotificationActionHandlerActivity;
import com.tools.screenshot.ui.activities.ScreenshotNotificationRequestActivity;
import com.tools.screenshot.ui.widgets.ServiceToggleButton;

import java.io.File;

/**
 * Builds the app's notifications; their taps and actions go to NotificationActionHandlerActivity,
 * but for the running service's capture tap, which goes to ScreenshotNotificationRequestActivity.
 * buildNotification gives the saved-image notification after setImage, else the running
 * service's notification while the service is enabled, else the quick-capture shortcut.
 * PREF_HIDE_NOTIFICATION_ICON keeps the service and shortcut icons out of the status bar.
 */
public class ScreenshotNotification {

    private final Context context;
    private boolean showPreview;
    /**
     * Null until setImage is called. It decides which branch buildNotification takes and is
     * carried as EXTRA_FILE_NAME in every action intent.
     */
    private String imagePath;

    public ScreenshotNotification(Context context) {
        this.context = context;
    }

    /**
     * The notification for a saved screenshot at path: open, share and delete it; with
     * showPreview the image is shown too.
     */
    public ScreenshotNotification setImage(boolean showPreview, String path) {
        this.showPreview = showPreview;
        this.imagePath = path;
        return this;
    }

    public Notification buildNotification() {
        if (imagePath != null) {
            return buildImageNotification();
        }
        // Settings are read afresh on each build, so a rebuilt notification reflects any change to
        // them.
        Prefs prefs = new Prefs(context);
        // Ongoing keeps the service and shortcut notifications from being swiped away. Minimum
        // priority is how the hide-icon setting keeps them out of the status bar.
        NotificationCompat.Builder builder = newBuilder()
                .setOngoing(true)
                .setPriority(prefs.getBoolean("PREF_HIDE_NOTIFICATION_ICON", false)
                        ? NotificationCompat.PRIORITY_MIN : NotificationCompat.PRIORITY_DEFAULT);
        if (ServiceToggleButton.isServiceEnabled(context)) {
            // Tap-to-capture needs both the rooted flag and the notification setting; with either
            // one off, the tap just opens the app.
            boolean captureOnTap = prefs.getBoolean("PREF_IS_DEV_ROOTED", false)
                    && prefs.getBoolean("PREF_IS_NOTIFICATION_ENABLED", true);
            builder.setContentText(context.getString(captureOnTap
                            ? R.string.tap_to_take_screenshot : R.string.service_started_successfully))
                    .setContentIntent(captureOnTap ? capture() : action("OPEN_APP"))
                    .addAction(android.R.drawable.ic_menu_preferences,
                            context.getString(R.string.settings), action("OPEN_SETTINGS"))
                    .addAction(android.R.drawable.ic_menu_close_clear_cancel,
                            context.getString(R.string.stop_service), action("Stop"));
        } else {
            builder.setContentTitle(context.getString(R.string.quick_capture))
                    .setContentText(context.getString(R.string.tap_to_take_screenshot))
                    .setContentIntent(action("ACTION_TAKE_SCREENSHOT_QUICKLY"))
                    .addAction(android.R.drawable.ic_menu_close_clear_cancel,
                            context.getString(R.string.remove), action("ACTION_REMOVE_SHORTCUT"));
        }
        return builder.build();
    }

    public Notification buildWritePermissionNotification() {
        return newBuilder()
                .setContentTitle(context.getString(R.string.failed_to_save_image))
                .setContentText(context.getString(R.string.does_not_have_write_permissions))
                .setContentIntent(action("ACTION_NEED_WRITE_PERMISSION"))
                .setAutoCancel(true)
                .build();
    }

    public Notification buildMediaNotMountedNotification() {
        return newBuilder()
                .setContentTitle(context.getString(R.string.failed_to_save_image))
                .setContentText(context.getString(R.string.media_not_mounted))
                .setContentIntent(action("ACTION_MEDIA_NOT_MOUNTED"))
                .setAutoCancel(true)
                .build();
    }

    /**
     * Auto-cancel removes the notification once its body is tapped, while its actions open, share
     * or delete the file named by imagePath.
     */
    private Notification buildImageNotification() {
        NotificationCompat.Builder builder = newBuilder()
                .setContentTitle(context.getString(R.string.screenshot_saved))
                .setContentText(new File(imagePath).getName())
                .setContentIntent(action("OPEN_IMAGE"))
                .setAutoCancel(true)
                .addAction(android.R.drawable.ic_menu_share, context.getString(R.string.share),
                        action("SHARE_IMAGE"))
                .addAction(android.R.drawable.ic_menu_delete, context.getString(R.string.delete),
                        action("IMAGE_DELETE"));
        if (showPreview) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side, which is a sixteenth of the pixels: a 1080 × 1920
            // screenshot becomes 270 × 480, keeping the preview bitmap small.
            options.inSampleSize = 4;
            Bitmap preview = BitmapFactory.decodeFile(imagePath, options);
            // decodeFile gives null for a missing or unreadable file, and the notification then
            // goes out without a preview.
            if (preview != null) {
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(preview));
            }
        }
        return builder.build();
    }

    private NotificationCompat.Builder newBuilder() {
        // Sets the app name as the default title, which the specific builders overwrite where they
        // set their own.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.ic_menu_camera)
                .setContentTitle(context.getString(R.string.app_name));
    }

    /**
     * A capture from the running service's notification: the service pauses for it and resumes.
     */
    private PendingIntent capture() {
        Intent intent = new Intent(context, ScreenshotNotificationRequestActivity.class);
        intent.putExtra("EXTRA_TRIGGER", "Notification");
        intent.putExtra("EXTRA_FROM_SHORTCUT", false);
        // CLEAR_TASK together with NEW_TASK starts the request activity in a fresh task, dropping
        // any screen left open in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later capture intent reuses this
        // PendingIntent and replaces its extras.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent action(String action) {
        Intent intent = new Intent(context, NotificationActionHandlerActivity.class);
        intent.setAction(action);
        intent.putExtra("EXTRA_FILE_NAME", imagePath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Extras do not count when PendingIntents are matched, so the buttons stay distinct only
        // through their action strings. For the same action, a newer notification's path replaces
        // the older one's in the shared PendingIntent.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
