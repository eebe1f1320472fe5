/*
 * Preference switch for the screenshot notification, stored under PREF_IS_NOTIFICATION_ENABLED and
 * on when never set. It is visible only while isRooted() is true and re-checks that on every
 * rooted-state change; the other overrides supply the key, default, category and label.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.tools.screenshot.R;

public class NotificationSwitch extends PreferenceSwitch {
    public NotificationSwitch(Context context) {
        // Chains to the two-argument constructor, so visibility is set once on the way.
        this(context, null);
    }

    public NotificationSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateVisibility();
    }

    public NotificationSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateVisibility();
    }


    public void updateVisibility() {
        setVisibility(isRooted() ? VISIBLE : GONE);
    }

    @Override
    protected void onRootedChanged(boolean rooted) {
        updateVisibility();
    }

    @Override
    protected String getCategory() {
        return "Notification Setting";
    }

    @Override
    protected String getPreference() {
        return "PREF_IS_NOTIFICATION_ENABLED";
    }

    @Override
    protected boolean getPreferenceDefaultValue() {
        return true;
    }

    @Override
    protected String getSwitchText() {
        return getContext().getString(R.string.notification);
    }
}
