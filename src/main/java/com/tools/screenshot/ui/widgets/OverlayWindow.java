/*
 * The constructor does all the work: it reads the size and opacity preferences, builds the card,
 * and adds it to the window, so the button is on screen as soon as the object exists.
 * removeFromWindow takes it off the window manager again and should be paired with one
 * construction. A tap goes through onClick to the screenshot request screen.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.ScreenshotNotificationRequestActivity;

import unnamed.ColorUtils;
import unnamed.DimensionUtils;
import unnamed.Prefs;
import unnamed.ThemeColors;

/**
 * The overlay trigger: a round camera button floating over other apps, sized and faded as
 * PREF_OVERLAY_BUTTON_SIZE (dp) and PREF_OVERLAY_BUTTON_OPACITY (%) say; a tap takes a screenshot.
 */
public class OverlayWindow implements View.OnClickListener {

    private final Context context;
    private final WindowManager windowManager;
    private final CardView button;

    public OverlayWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Prefs prefs = new Prefs(context);
        // The converted size serves as both the window's width and height, so the button is
        // square; 50 dp when unset.
        int size = (int) DimensionUtils.dpToPx(prefs.getInt("PREF_OVERLAY_BUTTON_SIZE", 50), context);
        int opacity = prefs.getInt("PREF_OVERLAY_BUTTON_OPACITY", 100);

        button = new CardView(context);
        // A radius of half the side turns the square into a circle: a 100 px side gives a radius
        // of 50.
        button.setRadius(size / 2f);
        // Maps the percentage to an alpha of 0 to 255: 100 gives 255, 50 gives round(127.5) = 128.
        button.setCardBackgroundColor(ColorUtils.withAlpha(ThemeColors.getPrimaryColor(context),
                Math.round(opacity / (float) 100 * 255)));
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(new IconDrawable(context, MaterialIcons.md_camera).colorRes(R.color.white));
        button.addView(icon);
        button.setOnClickListener(this);

        // TYPE_PHONE lets the window float over other apps, FLAG_NOT_FOCUSABLE leaves key input to
        // the app beneath, and TRANSLUCENT lets the faded background show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pins the button to the top corner on the end side.
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(button, params);
    }

    public void removeFromWindow() {
        windowManager.removeView(button);
    }

    @Override
    public void onClick(View v) {
        ScreenshotNotificationRequestActivity.launch(context, "Overlay Button", false);
    }
}
