package com.tools.screenshot;

import android.app.Application;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.EntypoModule;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.joanzapata.iconify.fonts.TypiconsModule;

/**
 * The app process: registers the icon fonts once, before any screen, widget, notification or the
 * capture service draws an icon.
 */
public class ScreenshotApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Iconify.with(new MaterialModule())
                .with(new MaterialCommunityModule())
                .with(new FontAwesomeModule())
                .with(new IoniconsModule())
                .with(new EntypoModule())
                .with(new TypiconsModule());
    }
}
