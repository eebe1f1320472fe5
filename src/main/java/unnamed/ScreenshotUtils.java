/*
 * Static helpers for capturing screenshots, handling a saved capture and switching the capture
 * service on and off. Save paths come from preferences with a Pictures/Screenshots fallback, and
 * file names come from the current time and the chosen format. captureScreen writes a screencap
 * command to a root shell. onScreenshotCaptured posts the path on the default bus and runs
 * handleScreenshot, which toasts, vibrates, notifies or opens the details screen, and then starts
 * a media scan. Service changes flow through applyServiceState to setServiceRunning, which stores
 * the flag, starts or stops the service, refreshes the widget and tells the listener.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.tools.screenshot.R;
import com.tools.screenshot.services.ScreenshotTriggersService;
import com.tools.screenshot.ui.activities.ImageDetailsActivity;
import com.tools.screenshot.ui.widgets.CaptureScreenshotAppWidgetProvider;
import com.tools.screenshot.ui.widgets.ServiceToggleButton;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

public class ScreenshotUtils {

    private static final TagLogger LOG = new TagLogger(ScreenshotUtils.class.getSimpleName());

    /**
     * Key names that are bolded, matched case-sensitively, wherever they appear in the
     * trigger-steps text.
     */
    private static final String KEY_NAMES[] = {
            "POWER", "HOME", "VOLUME DOWN"
    };

    public static String getScreenshotDirectory() {
        // The public Pictures directory plus a Screenshots child, created with any missing parents
        // on each call. The path is returned even if creation fails.
        String screenshotsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separatorChar
                + "Screenshots";

        File screenshotsDirCreator = new File(screenshotsDirectory);
        if (!screenshotsDirCreator.exists()) {
            screenshotsDirCreator.mkdirs();
        }

        return screenshotsDirectory;
    }

    public static String getImageLocation(Context context) {
        // The fallback is computed before the preference is read, so the default directory is
        // created even when PREF_IMAGE_LOC points elsewhere.
        String saveFolderPath = new Prefs(context).getString("PREF_IMAGE_LOC", getScreenshotDirectory());

        File screenshotsDirCreator = new File(saveFolderPath);
        if (!screenshotsDirCreator.exists()) {
            screenshotsDirCreator.mkdirs();
        }

        return saveFolderPath;
    }

    public static String getScreenshotFilePath(Context context) {
        // Combines the save folder with a newly generated, time-based file name.
        return new File(ScreenshotUtils.getImageLocation(context), ScreenshotUtils.generateScreenshotFileName(context)).getAbsolutePath();
    }

    private static void showServiceToast(Context context, boolean enable) {
        String message = enable ? context.getString(R.string.service_started_successfully) :
            context.getString(R.string.service_stopped_successfully);

        ProgressDialogs.showToast(context, message);
    }

    public static void updateServiceState(Context context, boolean enable, boolean forceUpdate,
        boolean showToast, ServiceStateListener serviceStateListener) {
        // Root status comes from the stored PREF_IS_DEV_ROOTED flag, not from a live check.
        boolean isDevRooted = isDevRooted(context);
        applyServiceState(context, isDevRooted, enable, forceUpdate, showToast, serviceStateListener);
    }

    private static void applyServiceState(final Context context, boolean isDevRooted,
        final boolean enable, boolean forceUpdate, boolean showToast, ServiceStateListener listener) {

        // Disable always stops the service. Enable starts it at once on a rooted device, or on an
        // unrooted one without forceUpdate. Enable on an unrooted device with forceUpdate shows
        // the trigger-steps dialog and starts only when OK is pressed.
        if (enable) {
            if (isDevRooted) {
                setServiceRunning(context, true, showToast, listener);
            } else {
                if (forceUpdate) {
                    showTriggerStepsDialog(context, listener, showToast);
                } else {
                    setServiceRunning(context, true, showToast, listener);
                }
            }
        } else {
            setServiceRunning(context, false, showToast, listener);
        }
    }

    public static void restartServiceIfEnabled(Context context) {
        // Stops and then starts with no toast, no listener and forceUpdate false, so the dialog
        // never appears. Nothing happens while the stored flag says disabled.
        if (ServiceToggleButton.isServiceEnabled(context)) {
            updateServiceState(context, false, false, false, null);
            updateServiceState(context, true, false, false, null);
        }
    }

    private static void showTriggerStepsDialog(final Context context, final ServiceStateListener listener, final boolean showToast) {
        final View promptsView = View.inflate(context, R.layout.dialog_trigger_steps, null);
        TextView textView = (TextView) promptsView.findViewById(R.id.tv_trigger_steps);
        textView.setText(getTriggerStepsText(context));

        IconDrawable drawable = new IconDrawable(context, MaterialIcons.md_camera).colorRes(R.color.black);
        // Back presses and outside taps do not dismiss the dialog, and OK enables the service.
        AlertDialog.Builder triggerStepsDialogBuilder = new AlertDialog.Builder(context)
                .setIcon(drawable)
                .setTitle(R.string.to_take_a_screenshot)
                .setCancelable(false)
                .setView(promptsView);

        triggerStepsDialogBuilder.setPositiveButton(context.getString(android.R.string.ok),
            new TriggerStepsClickListener(context, showToast, listener));

        triggerStepsDialogBuilder.create().show();
    }

    public static void onScreenshotCaptured(Context context, String screenshotSavePath) {
        // Listeners on the default bus get the saved path before the toast, the screen or
        // notification, and the sound.
        EventBus.getDefault().post(new ValueHolder().setValue(screenshotSavePath));
        handleScreenshot(context, screenshotSavePath, null);
        playClickSound(context);
    }

    /**
     * The encoding that matches the chosen save format (PREF_SAVE_FORMAT): index 0 gives PNG and
     * 1 gives JPEG.
     */
    public static Bitmap.CompressFormat getImageFormat(Context context) {
        // Only the exact string jpg selects JPEG. png, jpeg, JPG or any other stored value gives
        // PNG, so the default branch is never reached.
        int imageFormatOption = "jpg".equals(getSaveFormatExtension(context)) ? 1 : 0;
        switch (imageFormatOption) {
            case 0:
                return Bitmap.CompressFormat.PNG;
            case 1:
                return Bitmap.CompressFormat.JPEG;
            default:
                throw new IllegalArgumentException(imageFormatOption + " is an invalid index for image format");
        }
    }

    // get the image save format extension
    private static String getSaveFormatExtension(Context context) {
        // Also serves as the file name extension, defaulting to png.
        return new Prefs(context).getString("PREF_SAVE_FORMAT", "png");
    }

    /**
     * A null context or an empty path only logs, and no toast, notification or scan happens.
     * flags is passed unchanged to the details screen and may be null.
     */
    public static void handleScreenshot(Context context, String screenshotSavePath, Integer flags) {
        if (context == null || StringUtils.isEmpty(screenshotSavePath)) {
            LOG.error("applySettings(): either context is null or screenshotPath is empty");
            return;
        }

        // Toast and vibration come before the save-silently check, so both branches get them.
        showSavedToast(context);
        vibrateIfEnabled(context);

        // Saving silently posts a notification under id 2, which replaces any earlier one with
        // that id. Otherwise the details screen is started for the file with the caller's flags.
        if (new Prefs(context).getBoolean("PREF_SAVE_SILENTLY", false)) {
            Notification notification = new ScreenshotNotification(context).setImage(true, screenshotSavePath)
                    .buildNotification();

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(2, notification);
        } else {
            ImageDetailsActivity.start(context, 1, new File(screenshotSavePath), flags);
        }

        // The media scan runs in both branches.
        MediaScanner.scanFile(context, screenshotSavePath);
    }

    private static boolean isDevRooted(Context context) {
        return new Prefs(context).getBoolean("PREF_IS_DEV_ROOTED", false);
    }

    public static void captureScreen(String screenshotImagePath) throws IOException, InterruptedException {
        // Rejects an empty path before any root process starts.
        if (StringUtils.isEmpty(screenshotImagePath)) {
            throw new IllegalArgumentException("captureScreen(): imagePath is null or empty");
        }

        // quote the path so the root shell neither splits nor interprets it
        String command = "/system/bin/screencap -p '" + screenshotImagePath.replace("'", "'\\''") + "'";

        Process process = null;
        InputStream in = null;
        OutputStream out = null;

        try {
            // Candidate su commands come from RootUtils, and startProcess runs the first one that
            // starts.
            List<String> commands = RootUtils.commandsFor("su");
            process = startProcess(commands);
            in = process.getInputStream();
            out = process.getOutputStream();

            if (out == null) {
                throw new RuntimeException("Output stream is null for SU process");
            }

            // The command goes to the root shell's standard input. Closing that input lets the
            // shell exit after screencap, so waitFor can return.
            out.write(command.getBytes("ASCII"));
            out.flush();
            out.close();

            process.waitFor();
        } finally {
            // Cleanup runs on every exit. Closing out again covers failures before the first
            // close, and its IOException is printed rather than replacing the original exception.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                // destroy ends the process even when waitFor was interrupted.
                process.destroy();
            }
        }
    }

    /**
     * Starts the first of the given commands that can be executed, falling back to "su".
     */
    private static Process startProcess(List<String> commands) throws IOException {
        // A null or empty list goes straight to plain su.
        if (commands == null || commands.isEmpty()) {
            return Runtime.getRuntime().exec("su", null, null);
        }

        // Tries each command in list order. An exec failure is logged and the next command is
        // tried, and the final su call lets its exception propagate.
        for (String command : commands) {
            try {
                return Runtime.getRuntime().exec(command, null, null);
            } catch (IOException execError) {
                LOG.error(String.format("getRuntime().exec threw err=%s", ExceptionFormatter.format(execError)));
            }
        }

        // try "su" just like above
        return Runtime.getRuntime().exec("su", null, null);
    }

    public static String generateScreenshotFileName(Context context) {
        StringBuffer fileName = new StringBuffer();
        Calendar calendar = Calendar.getInstance();

        // The pattern is year_month_day_hour_minute_second_millis_AM/PM.ext with no zero padding.
        // MONTH is zero-based, so 1 is added. HOUR is the 12-hour field from 0 to 11, so
        // 3:05:09.042 PM gives ..._3_5_9_42_PM.png and noon gives an hour of 0 with PM.
        fileName.append(calendar.get(Calendar.YEAR)).append("_").append(calendar.get(Calendar.MONTH) + 1).append("_").append(calendar.get(Calendar.DATE)).append("_")
                .append(calendar.get(Calendar.HOUR)).append("_").append(calendar.get(Calendar.MINUTE)).append("_").append(calendar.get(Calendar.SECOND)).append("_")
                .append(calendar.get(Calendar.MILLISECOND)).append("_").append(calendar.get(Calendar.AM_PM) == 1 ? "PM" : "AM").append(".")
                .append(getSaveFormatExtension(context));

        return fileName.toString();
    }

    public static boolean isDeviceRooted() {
        boolean isDevRooted;
        // From Lollipop on, the device is reported as rooted without any check, and older versions
        // ask RootUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isDevRooted = true;
        } else {
            isDevRooted = RootUtils.isRooted();
        }

        LOG.info("checkForRoot(): returning isDevRooted=" + isDevRooted);
        return isDevRooted;
    }

    public static void showSavedToast(Context context) {
        // Posting to the main looper lets callers on any thread trigger the toast.
        new Handler(Looper.getMainLooper()).post(new ScreenshotSavedToast(context));
    }

    public static SpannableString getTriggerStepsText(Context context) {
        String specialSteps = context.getString(R.string.if_that_does_not_work);
        // Three strings joined with a blank line between each pair.
        String text = context.getString(R.string.press_and_hold_power_and_volume_down) + "\n\n" + 
            specialSteps + "\n\n" +  context.getString(R.string.press_and_hold_power_and_home);

        SpannableString s = new SpannableString(text);
        // For each key name, every match is bolded and the search resumes at that match's end, so
        // two POWER occurrences get two separate spans.
        for (int i = 0; i < KEY_NAMES.length; i++) {
            int start = 0;
            while ((start = text.indexOf(KEY_NAMES[i], start)) != -1) {
                int end = start + KEY_NAMES[i].length();
                s.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end;
            }
        }

        return s;
    }

    public static void vibrateIfEnabled(Context context) {
        // Vibration defaults to on and lasts 100 ms.
        boolean vibrate = new Prefs(context).getBoolean("PREF_VIBRATE", true);
        if (vibrate) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100L);
        }
    }

    public static void playClickSound(Context context) {
        // The click sound defaults to off.
        boolean playSound = new Prefs(context).getBoolean("PREF_PLAY_SOUND", false);
        if (playSound) {
            SoundPlayer.play(context, R.raw.click);
        }
    }

    static void setServiceRunning(Context context, boolean enabled, boolean showToast, ServiceStateListener listener) {
        // The flag is stored first, so the widget refresh and the listener both run after it
        // already matches enabled.
        ServiceToggleButton.setServiceEnabled(context, enabled);

        if (enabled) {
            context.startService(new Intent(context, ScreenshotTriggersService.class));
        } else {
            context.stopService(new Intent(context, ScreenshotTriggersService.class));
        }

        updateWidget(context);

        if (listener != null) {
            // The listener is optional, and null skips the callback.
            listener.onServiceStateChanged(enabled);
        }

        if (showToast) {
            showServiceToast(context, enabled);
        }
    }

    private static void updateWidget(Context context) {
        // Rebuilt views are applied to every placed instance of the capture widget provider.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, CaptureScreenshotAppWidgetProvider.class);

        // refreshes the capture widget
        appWidgetManager.updateAppWidget(componentName, CaptureScreenshotAppWidgetProvider.buildRemoteViews(context));
    }
}
