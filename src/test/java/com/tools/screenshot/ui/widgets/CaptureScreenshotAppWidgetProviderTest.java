/*
 * Robolectric test of the home-screen widget. A widget is created with the off layout; each tap
 * runs its pending intent into the toggle activity, which flips the service and finishes. The test
 * then checks the service flag, the started or stopped service and the widget's background
 * drawable. ShadowWidgetHost lets a provider-wide update reach the created widget, so the
 * background seen through getViewFor reflects the toggle.
 */
package com.tools.screenshot.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tools.screenshot.R;
import com.tools.screenshot.services.ScreenshotTriggersService;
import com.tools.screenshot.ui.activities.AppWidgetUpdateHandlerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget: its look follows the service, and a tap toggles the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class CaptureScreenshotAppWidgetProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private int look(int widget) {
        // Reads which drawable resource the widget's current background was inflated from, so the
        // on and off looks can be compared by resource id.
        return shadowOf(widgets.getViewFor(widget).getBackground()).getCreatedFromResId();
    }

    /**
     * Taps the widget: its pending intent opens the toggle screen, which finishes at once.
     */
    private void tap(int widget) {
        widgets.getViewFor(widget).findViewById(R.id.ll_widget).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppWidgetUpdateHandlerActivity.class.getName(), intent.getComponent().getClassName());
        // The toggle activity must finish during setup; idling afterwards delivers the widget
        // update it posted before look is read.
        assertTrue(Robolectric.buildActivity(AppWidgetUpdateHandlerActivity.class, intent).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapTogglesTheServiceAndTheWidgetsLook() {
        // Starts from the off layout, so the first tap must turn the service on.
        int widget = widgets.createWidget(CaptureScreenshotAppWidgetProvider.class, R.layout.appwidget_capture_screenshot_off);
        assertEquals(R.drawable.widget_off, look(widget));

        tap(widget);
        assertTrue(ServiceToggleButton.isServiceEnabled(app));
        assertEquals(ScreenshotTriggersService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The look changes only because the update reaches this widget id through the
        // provider-wide update.
        assertEquals(R.drawable.widget_on, look(widget));

        tap(widget);
        assertFalse(ServiceToggleButton.isServiceEnabled(app));
        assertEquals(ScreenshotTriggersService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.widget_off, look(widget));
    }
}
