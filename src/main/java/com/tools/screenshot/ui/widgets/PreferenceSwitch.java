/*
 * init shows the stored value and only then attaches the checked listener, so each later change is
 * saved, reported, passed to the custom listener and followed by a service restart. While the
 * switch is attached to a window it is registered for preference changes and hears only the rooted
 * key. In the layout editor no preferences are touched.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import unnamed.Analytics;
import unnamed.Prefs;
import unnamed.ScreenshotUtils;

/**
 * A switch bound to one boolean preference: it shows the stored value, saves each change, reports
 * it to analytics, tells a custom listener and restarts a running service so the change applies.
 * Subclasses hear when the device's rooted state (PREF_IS_DEV_ROOTED) changes.
 */
public abstract class PreferenceSwitch extends SwitchCompat implements
        CompoundButton.OnCheckedChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Only one is held; setting another replaces it, and it is called after the value is saved.
     */
    private CompoundButton.OnCheckedChangeListener customListener;

    public PreferenceSwitch(Context context) {
        super(context);
        init();
    }

    public PreferenceSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PreferenceSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Leaves the switch without text or listener in the layout editor, where no preferences
        // are read.
        if (isInEditMode()) return;
        setText(getSwitchText());
        // The stored value is shown before the listener is attached, so it is not written back.
        setChecked(new Prefs(getContext()).getBoolean(getPreference(), getPreferenceDefaultValue())
                && isAvailable());
        setOnCheckedChangeListener(this);
    }

    protected abstract String getCategory();

    protected abstract String getPreference();

    protected abstract boolean getPreferenceDefaultValue();

    protected abstract String getSwitchText();

    protected abstract void onRootedChanged(boolean rooted);

    /**
     * When false the switch shows unchecked even if the stored value is true, and the stored value
     * is left as it is.
     */
    protected boolean isAvailable() {
        return true;
    }

    protected boolean isRooted() {
        return new Prefs(getContext()).getBoolean("PREF_IS_DEV_ROOTED", false);
    }

    public void setCustomListener(CompoundButton.OnCheckedChangeListener listener) {
        customListener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saving comes first, so the custom listener and the service restart run after the new
        // value is stored.
        new Prefs(getContext()).putBoolean(getPreference(), isChecked);
        Analytics.getInstance(getContext()).sendEvent(getCategory(),
                isChecked ? "Enabled" : "Disabled", null, null);
        if (customListener != null) {
            customListener.onCheckedChanged(buttonView, isChecked);
        }
        // Runs on every change, including setChecked calls from code after init, since the
        // listener stays attached.
        ScreenshotUtils.restartServiceIfEnabled(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, and unregistered on detach, so a switch off screen gets
        // no preference callbacks.
        if (!isInEditMode()) new Prefs(getContext()).registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) new Prefs(getContext()).unregisterListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys, including this switch's own preference, are ignored; the constant comes
        // first, so a null key is safe.
        if ("PREF_IS_DEV_ROOTED".equals(key)) {
            // The rooted state is read again from the preferences rather than from the passed
            // instance.
            onRootedChanged(isRooted());
        }
    }
}
