/*
 * Card for the floating overlay button, holding the overlay switch, a preview of the button and
 * seek bars for size and opacity. onFinishInflate reads the stored size and opacity, applies them
 * to the preview and positions the bars. Releasing a bar in onStopTrackingTouch applies and stores
 * the new value, then calls restartServiceIfEnabled. Both setters clamp to a minimum, resize or
 * recolour the preview card and write the clamped value back.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.tools.screenshot.R;

import unnamed.Analytics;
import unnamed.ThemeColors;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.DimensionUtils;
import unnamed.ScreenshotUtils;
import unnamed.ColorUtils;
import unnamed.Prefs;

public class OverlaySetting extends RootVisibleCard implements SeekBar
        .OnSeekBarChangeListener {

    /**
     * Settings block under the switch, shown at inflate time only when the switch is checked.
     */
    View settingsLayout;

    private OverlaySwitch overlaySwitch;
    private CardView overlayCard;

    public OverlaySetting(Context context) {
        super(context);
    }

    public OverlaySetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlaySetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OverlaySetting(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onRootedChanged() {

    }

    public void refreshSwitch() {
        // isOverlayEnabled needs both the stored preference and, on Android M and later, the
        // draw-over-apps permission, so the switch can read off while the preference is on.
        overlaySwitch.setChecked(OverlaySwitch.isOverlayEnabled(getContext()));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        overlaySwitch = (OverlaySwitch) findViewById(R.id.switch_overlay_btn);

        overlaySwitch.setCustomListener(new OverlayVisibilityListener(this));

        settingsLayout = findViewById(R.id.ll_settings);
        settingsLayout.setVisibility(overlaySwitch.isChecked() ? VISIBLE : GONE);

        overlayCard = (CardView) findViewById(R.id.overlay_parent);
        ImageView ivOverlay = (ImageView) findViewById(R.id.iv_overlay);
        ivOverlay.setImageDrawable(new IconDrawable(getContext(), MaterialIcons.md_camera)
                .colorRes(R.color.white));

        int overlayButtonSize = 50;
        int overlayButtonOpacity = 100;

        Prefs prefs = new Prefs(getContext());
        // Defaults are 50 dp and 100 percent; the setters write these back, so both keys are
        // stored after the first inflate.
        overlayButtonSize = prefs.getInt("PREF_OVERLAY_BUTTON_SIZE",
                overlayButtonSize);
        setOverlaySize(overlayButtonSize);

        overlayButtonOpacity = prefs.getInt("PREF_OVERLAY_BUTTON_OPACITY", overlayButtonOpacity);
        setOverlayOpacity(overlayButtonOpacity);

        SeekBar sbOpacity = (SeekBar) findViewById(R.id.sb_opacity);
        sbOpacity.setProgress(overlayButtonOpacity);
        sbOpacity.setOnSeekBarChangeListener(this);

        SeekBar sbSize = (SeekBar) findViewById(R.id.sb_size);
        // The size bar maps 0 to 100 onto 0 to 80 dp; example: 50 dp gives round(50 / 80 * 100) =
        // 63.
        sbSize.setProgress(Math.round(overlayButtonSize / (float) 80 * 100));
        sbSize.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        switch (seekBar.getId()) {
            case R.id.sb_size:
                // Reverse mapping: progress 63 gives 50.4 dp, stored as 50 after the int cast;
                // progress 31 or below falls under 25 dp and is raised to it.
                setOverlaySize(progress / (float) 100 * 80);
                Analytics.getInstance(getContext()).sendEvent("Overlay Button Setting",
                        "Changed Size", "Overlay Button", (long) progress);
                break;

            case R.id.sb_opacity:
                setOverlayOpacity(progress);
                Analytics.getInstance(getContext()).sendEvent("Overlay Button Setting",
                        "Changed Opacity", "Overlay Button", (long) progress);
                break;
        }

        // Runs after either bar is released; moves during dragging are ignored because
        // onProgressChanged is empty.
        ScreenshotUtils.restartServiceIfEnabled(getContext());
    }

    private void setOverlayOpacity(int progress) {
        // Opacity is clamped to at least 20; alpha is round(progress / 100 * 255), so 100 gives
        // 255 and 20 gives 51.
        if (progress < 20) {
            progress = 20;
        }
        overlayCard.setCardBackgroundColor(ColorUtils.withAlpha(ThemeColors
                        .getPrimaryColor(getContext()),
                Math.round(progress / (float) 100 * 255)));
        new Prefs(getContext()).putInt("PREF_OVERLAY_BUTTON_OPACITY", progress);
    }

    /**
     * @param size overlay button size in dp
     */
    private void setOverlaySize(float size) {
        if (size < 25) {
            size = 25;
        }
        ViewGroup.LayoutParams params = overlayCard.getLayoutParams();
        params.height = params.width = (int) DimensionUtils.dpToPx(size, getContext());
        overlayCard.setLayoutParams(params);
        new Prefs(getContext()).putInt("PREF_OVERLAY_BUTTON_SIZE", (int) size);
    }
}
