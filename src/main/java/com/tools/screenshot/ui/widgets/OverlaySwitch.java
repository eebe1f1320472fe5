/*
 * Preference switch for the overlay button, stored under PREF_IS_OVERLAY_ENABLED and on when never
 * set, and shown only while isRooted() is true. On Android M and later, drawing over other apps
 * needs a runtime permission. Turning the switch on without it shows an explanation dialog and
 * resets the switch to off, and GivePermissionListener handles the dialog's positive button.
 * requestPermission opens the system overlay-permission screen, and any other check change goes to
 * PreferenceSwitch.
 */
package com.tools.screenshot.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tools.screenshot.R;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import unnamed.TagLogger;
import unnamed.Prefs;

public class OverlaySwitch extends PreferenceSwitch {
    private static final TagLogger logger = new TagLogger(OverlaySwitch.class.getSimpleName());

    public OverlaySwitch(Context context) {
        this(context, null);
    }

    public OverlaySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) updateVisibility();
    }

    public OverlaySwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) updateVisibility();
    }

    public static boolean isOverlayEnabled(Context context) {
        // Unlike hasRequiredPermission, this also needs the stored preference; example: preference
        // true on M without the permission gives false, while below M the permission part is
        // always true.
        boolean prefEnabled = new Prefs(context).getBoolean("PREF_IS_OVERLAY_ENABLED", true);
        boolean hasPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(context) : true;
        return prefEnabled && hasPermission;
    }

    private static boolean hasRequiredPermission(Context context) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = Settings.canDrawOverlays(context);
        }
        logger.debug(String.format("OverlaySwitch.hasRequiredPermission(): has=%s", String.valueOf(hasPermission)));
        return hasPermission;
    }

    private void showPermissionDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_need_permission, null);
        ((TextView) view.findViewById(R.id.tv_permission)).setText(getContext().getString(R.string.draw_over_other_apps));
        ((TextView) view.findViewById(R.id.tv_reason)).setText(R.string.enabling_overlay_button_trigger);

        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setIcon(new IconDrawable(getContext(), IoniconsIcons.ion_pull_request))
                .setTitle(getContext().getString(R.string.need_permission))
                .setView(view)
                .setPositiveButton(getContext().getString(R.string.give_permission),
                        new GivePermissionListener(this))
                .setNegativeButton(getContext().getString(R.string.ignore), null)

                .create();
        dialog.show();
    }

    final void requestPermission() {
        // startActivityForResult exists only on Activity, so another context only logs a warning
        // and nothing opens; request code 1000 identifies the result in the activity.
        if (getContext() instanceof Activity) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            ((Activity) getContext()).startActivityForResult(intent, 1000);
        } else {
            logger.warn("requestPermission(): context is not an instance of activity");
        }
    }

    public void updateVisibility() {
        setVisibility(isRooted() ? VISIBLE : GONE);
    }

    @Override
    protected void onRootedChanged(boolean rooted) {
        updateVisibility();
    }

    @Override
    protected boolean isAvailable() {
        return hasRequiredPermission(getContext());
    }

    @Override
    protected String getCategory() {
        return "Overlay Button Setting";
    }

    @Override
    protected String getPreference() {
        return "PREF_IS_OVERLAY_ENABLED";
    }

    @Override
    protected boolean getPreferenceDefaultValue() {
        return true;
    }

    @Override
    protected String getSwitchText() {
        return getContext().getString(R.string.overlay_button);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean userChecked) {
        // Unchecking, or checking with the permission granted, takes the base behaviour; only a
        // check without permission is turned back.
        if (userChecked && !hasRequiredPermission(getContext())) {
            showPermissionDialog();
            setChecked(false);
        } else {
            super.onCheckedChanged(buttonView, userChecked);
        }
    }

}
