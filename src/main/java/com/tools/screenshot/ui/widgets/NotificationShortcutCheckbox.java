/*
 * Checkbox for the quick-capture notification shortcut, which posts or cancels notification 99.
 * The shortcut counts as active only when the user enabled it and the screenshot service is off,
 * and isShortcutActive derives that from two stored booleans. A click goes through
 * onCheckedChanged, which stores the choice, shows the derived state and may show a toast or an
 * info dialog. While attached, the view also follows preference changes so the notification and
 * box track edits made elsewhere, and the static methods let other code refresh the notification
 * without the view.
 */
package com.tools.screenshot.ui.widgets;

import ab.androidcommons.ui.widgets.RobotoRegularCheckBox;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.tools.screenshot.R;

import unnamed.Analytics;
import unnamed.ProgressDialogs;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.ScreenshotNotification;
import unnamed.Prefs;

public class NotificationShortcutCheckbox extends RobotoRegularCheckBox implements SharedPreferences.OnSharedPreferenceChangeListener, CompoundButton.OnCheckedChangeListener {
    public NotificationShortcutCheckbox(Context context) {
        super(context);
        init();
    }

    public NotificationShortcutCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationShortcutCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NotificationShortcutCheckbox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setText(R.string.quick_capture);
        // The stored state is restored before the listener is attached, so restoring it neither
        // rewrites the preference nor shows the "added shortcut" dialog again.
        setChecked(isShortcutActive(getContext()));
        setOnCheckedChangeListener(this);
        // The notification is brought in line with the stored state whenever the view is built,
        // not only on a click.
        updateNotification(getContext(), isShortcutActive(getContext()));
    }

    public static void refreshNotification(Context context) {
        updateNotification(context, isShortcutActive(context));
    }


    /**
     * Stores the user's choice, but updates the notification from the derived state rather than
     * from enabled, so enabling while the service runs still posts nothing.
     */
    public static void setShortcutEnabled(Context context, boolean enabled) {
        Prefs prefs = new Prefs(context);
        prefs.putBoolean("PREF_IS_NOTIFICATION_SHORTCUT_ENABLED", enabled);
        NotificationShortcutCheckbox.updateNotification(context, isShortcutActive(context));
    }

    private void showEnableDialog(boolean active) {
        // The dialog appears only when the shortcut actually became active and the "don't show
        // again" flag that hideInfo writes is still unset.
        if (!isInfoHidden() && active) {
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setIcon(new IconDrawable(getContext(), MaterialIcons.md_add_alert))
                    .setTitle(getContext().getString(R.string.added_shortcut))
                    .setMessage(String.format("%s\n\n%s\n\n%s\n",
                            getContext().getString(R.string.shortcut_has_been_added),
                            getContext().getString(R.string.no_need_to_enable_service),
                            getContext().getString(R.string.enjoy)))
                    .setPositiveButton(getContext().getString(android.R.string.ok), null)
                    .setNegativeButton(getContext().getString(R.string.dont_show_again),
                            new DontShowAgainListener(this))
                    .create();
            dialog.show();
        }
    }

    public static void updateNotification(Context context, boolean visible) {
        if (visible) {
            showNotification(context);
        } else {
            cancelNotification(context);
        }
    }

    private boolean isInfoHidden() {
        return new Prefs(getContext()).getBoolean("PREF_DONT_SHOW_NOTIFICATION_SHORTCUT_INFO", false);
    }

    /**
     * Example: enabled true and service true gives false; missing keys read as false, so with
     * nothing stored there is no shortcut.
     */
    private static boolean isShortcutActive(Context context) {
        Prefs prefs = new Prefs(context);
        boolean userEnabled = prefs.getBoolean("PREF_IS_NOTIFICATION_SHORTCUT_ENABLED", false);
        boolean isServiceEnabled = prefs.getBoolean("PREF_SERVICE_ENABLED", false);
        return userEnabled && !isServiceEnabled;
    }

    final void hideInfo() {
        new Prefs(getContext()).putBoolean("PREF_DONT_SHOW_NOTIFICATION_SHORTCUT_INFO", true);
    }

    /**
     * Uses the same id 99 as showNotification, so it removes exactly that notification; notifying
     * again with 99 replaces it instead of adding a second.
     */
    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(99);
    }

    private static void showNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(99, new ScreenshotNotification(context).buildNotification());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The preference listener is registered on attach and removed on detach, so it lives only
        // while the view is in a window.
        new Prefs(getContext()).registerListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setShortcutEnabled(getContext(), isChecked);
        // Example: checking while the service runs stores true, computes active as false, shows
        // the box unchecked and raises the toast; no dialog appears.
        boolean active = isChecked ? isShortcutActive(getContext()) : false;
        this.setChecked(active);
        if (isChecked && !active) {
            ProgressDialogs.showToast(getContext(), getContext().getString(R.string.disable_service_to_enable_screenshot));
        }
        showEnableDialog(active);
        // The analytics label reports what the user clicked, not the derived state.
        Analytics.getInstance(getContext()).sendEvent("Notification Setting",
                isChecked ? "Enabled" : "Disabled", "ShortCut", null);
    }

    @Override
    protected void onDetachedFromWindow() {
        new Prefs(getContext()).unregisterListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the two keys isShortcutActive reads can change the derived state, so other keys are
        // ignored.
        if ("PREF_IS_NOTIFICATION_SHORTCUT_ENABLED".equals(key) ||
                "PREF_SERVICE_ENABLED".equals(key)) {
            NotificationShortcutCheckbox.updateNotification(getContext(), isShortcutActive(getContext()));
            setChecked(isShortcutActive(getContext()));
        }
    }


}
