/*
 * Card for the shake trigger. It shows the threshold bar and label only when shaking is enabled
 * and restores the stored threshold into the bar. On release it clamps and stores the threshold,
 * then calls restartServiceIfEnabled.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tools.screenshot.R;

import unnamed.ScreenshotUtils;
import unnamed.Prefs;

public class ShakeSetting extends RootVisibleCard implements SeekBar.OnSeekBarChangeListener{
    TextView thresholdLabel;
    SeekBar thresholdBar;
    private ShakeDeviceSwitch shakeSwitch;

    public ShakeSetting(Context context) {
        super(context);
    }

    public ShakeSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShakeSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShakeSetting(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onRootedChanged() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.shakeSwitch = (ShakeDeviceSwitch) findViewById(R.id.switch_shake);
        shakeSwitch.setCustomListener(new ShakeVisibilityListener(this));

        thresholdBar = (SeekBar) findViewById(R.id.sb_shake_threshold);
        // This first visibility follows the switch's checked state, but the stored preference read
        // below sets it again, and that later value is the one that stays.
        thresholdBar.setVisibility(shakeSwitch.isChecked() ? VISIBLE : GONE);
        // Range is 0 to 3000, with 1500 when nothing is stored; setMax must come before
        // setProgress, or a value above the default maximum of 100 would be clipped.
        thresholdBar.setMax(3000);
        thresholdBar.setProgress(new Prefs(getContext()).getInt("PREF_SHAKE_THRESHOLD", 1500));
        thresholdBar.setOnSeekBarChangeListener(this);

        thresholdLabel = (TextView) findViewById(R.id.tv_shake_threshold);

        boolean shakeEnabled = new Prefs(getContext()).getBoolean("PREF_IS_SHAKE_ENABLED", false);
        thresholdBar.setVisibility(shakeEnabled ? VISIBLE : GONE);
        thresholdLabel.setVisibility(shakeEnabled ? VISIBLE : GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Thresholds below 500 are raised on release, e.g. 320 becomes 500, and the bar is moved
        // to match before the value is stored.
        if (seekBar.getProgress() < 500) {
            seekBar.setProgress(500);
        }
        new Prefs(getContext()).putInt("PREF_SHAKE_THRESHOLD", seekBar.getProgress());
        ScreenshotUtils.restartServiceIfEnabled(getContext());
    }
}
