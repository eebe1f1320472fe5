/*
 * A preference switch for the button-combo screenshot trigger, stored under PREF_BUTTON_COMBO with
 * a default of true. When the device is not rooted the switch is held on: init checks it, and
 * onCheckedChanged turns any uncheck straight back on. When rooted, turning it on shows a dialog
 * with the trigger steps before the change is handed to the parent class. A change in root state
 * re-runs init.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tools.screenshot.R;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.ScreenshotUtils;

public class ButtonsComboSwitch extends PreferenceSwitch implements CompoundButton.OnCheckedChangeListener {
    public ButtonsComboSwitch(final Context context) {
        super(context);
        initView();
    }

    public ButtonsComboSwitch(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ButtonsComboSwitch(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Skips setup in the layout editor preview.
        if (isInEditMode()) return;

        init();
        // Registered after init, so the setChecked in init does not reach this class's
        // onCheckedChanged.
        setOnCheckedChangeListener(this);
    }

    public void init() {
        // On rooted devices the stored or user-chosen state is left as it is.
        if (isRooted()) return;

        setChecked(true);
    }

    @Override
    protected void onRootedChanged(final boolean nowRooted) {
        // Losing root forces the switch back on; gaining root leaves it unchanged.
        init();
    }

    @Override
    protected String getCategory() {
        return "Button Combo";
    }

    @Override
    protected String getPreference() {
        return "PREF_BUTTON_COMBO";
    }

    @Override
    protected boolean getPreferenceDefaultValue() {
        return true;
    }

    @Override
    protected String getSwitchText() {
        return getContext().getString(R.string.buttons_combo);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // On non-rooted devices the method returns before super, so an uncheck is undone and never
        // passed on.
        if (! isRooted()) {
            if (!  isChecked) {
                setChecked(true);
            }
            return;
        }

        if (isChecked) {
            final View layout = View.inflate(getContext(), R.layout.dialog_trigger_steps, null);
            ((TextView)layout.findViewById(R.id.tv_trigger_steps))
                    .setText(ScreenshotUtils.getTriggerStepsText(getContext()));

            final IconDrawable icon = new IconDrawable(getContext(), MaterialIcons.md_camera)
                    .colorRes(R.color.black);
            // The OK button has no listener, so it only dismisses the dialog.
            new AlertDialog.Builder(getContext())
                    .setIcon(icon)
                    .setTitle(getContext().getString(R.string.to_take_a_screenshot))
                    .setView(layout)
                    .setPositiveButton(getContext().getString(android.R.string.ok), null)
                    .create()
                    .show();
        }

        super.onCheckedChanged(buttonView, isChecked);
    }
}
