/*
 * Preference switch for shake-to-capture, stored under PREF_IS_SHAKE_ENABLED and off when never
 * set, the same false default hasAnyTrigger uses in ServiceToggleButton. It is visible only while
 * isRooted() is true and re-evaluates that on each rooted-state change.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.tools.screenshot.R;

public class ShakeDeviceSwitch extends PreferenceSwitch {
    public ShakeDeviceSwitch(Context context) {
        // Chains to the two-argument constructor, so visibility is set once on the way.
        this(context, null);
    }

    public ShakeDeviceSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateVisibility();
    }

    public ShakeDeviceSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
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
        return "Shake Device";
    }

    @Override
    protected String getPreference() {
        return "PREF_IS_SHAKE_ENABLED";
    }

    @Override
    protected boolean getPreferenceDefaultValue() {
        return false;
    }

    @Override
    protected String getSwitchText() {
        return getContext().getString(R.string.shake_device);
    }
}
