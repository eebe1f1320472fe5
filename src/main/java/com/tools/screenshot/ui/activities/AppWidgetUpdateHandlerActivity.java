/*
 * Flips the screenshot service between on and off when opened, and passes ScreenshotUtils the
 * previous running state through an AppWidgetStopListener.
 */
package com.tools.screenshot.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.tools.screenshot.ui.widgets.ServiceToggleButton;

import unnamed.ScreenshotUtils;

public class AppWidgetUpdateHandlerActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    boolean isRunning = ServiceToggleButton.isServiceEnabled(this);
    ScreenshotUtils.updateServiceState(this, !isRunning, false, false,
            new AppWidgetStopListener(this, isRunning)
    );
  }
}
