/*
 * Runs as a foreground service that arms the screenshot triggers enabled in preferences and reacts
 * when a new screenshot file appears. onCreate and onStartCommand both call start. start first
 * tears everything down through stop, then rebuilds the notification, file observer, shake
 * detector and overlay button as the preferences allow. The observer calls back into onScreenshot,
 * which broadcasts the file path, hands the file to ScreenshotUtils and records the event.
 * onDestroy calls stop so the triggers and the notification are released with the service.
 */
package com.tools.screenshot.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.tools.screenshot.ui.widgets.NotificationShortcutCheckbox;
import com.tools.screenshot.ui.widgets.OverlaySwitch;
import com.tools.screenshot.ui.widgets.OverlayWindow;

import java.io.File;

import unnamed.Analytics;
import unnamed.AccelerometerListener;
import unnamed.EventBus;
import unnamed.Prefs;
import unnamed.ScreenshotListener;
import unnamed.ScreenshotNotification;
import unnamed.ScreenshotUtils;
import unnamed.ScreenshotWatcher;
import unnamed.TagLogger;
import unnamed.ValueHolder;

public class ScreenshotTriggersService extends IntentService implements ScreenshotListener {

  // Class constants
  private static final TagLogger logger = new TagLogger(ScreenshotTriggersService.class.getSimpleName());

  // Member variables
  private static AccelerometerListener shakeDetector = null;
  /**
   * Created only when the overlay trigger is enabled; stop removes it from the window.
   */
  private OverlayWindow overlayButton;
  /**
   * Non-null only while the button-combo observer runs; startObserver and stop both stop and clear
   * it.
   */
  private ScreenshotWatcher screenshotObserver;

  public ScreenshotTriggersService() {
    // The name given to IntentService labels its worker thread.
    super("ScreenshotTriggersService");
  }

  /**
   * Calling stop first makes start safe to repeat, which matters because both onCreate and
   * onStartCommand invoke it.
   */
  private void start() {

    // stop if running
    stop();

    // set foreground
    startForeground(234, new ScreenshotNotification(this).buildNotification());
    NotificationShortcutCheckbox.updateNotification(this, false);

    // check which features the user has enabled
    Prefs prefs = new Prefs(this);
    // The combo trigger defaults to on, while the other three triggers are read only when the
    // device is marked rooted and otherwise stay false. Example: rooted false and combo true arms
    // only the file observer.
    final boolean isComboButtonEnabled = prefs.getBoolean("PREF_BUTTON_COMBO", true);
    final boolean isDevRooted = prefs.getBoolean("PREF_IS_DEV_ROOTED", false);

    // compute required states
    boolean isNotificationEnabled = false;
    boolean isShakeFeatureEnabled = false;
    boolean isOverlayButtonEnabled = false;
    if (isDevRooted) {
      isNotificationEnabled = prefs.getBoolean("PREF_IS_NOTIFICATION_ENABLED", true);
      isShakeFeatureEnabled = prefs.getBoolean("PREF_IS_SHAKE_ENABLED", false);
      isOverlayButtonEnabled = OverlaySwitch.isOverlayEnabled(this);
    }

    // log
    logger.log(String.format("isDevRooted=%s, isComboButtonEnabled=%s, isNotificationEnabled=%s, isShakeFeatureEnabled=%s, isOverlayButtonEnabled=%s",
            isDevRooted, isComboButtonEnabled, isNotificationEnabled, isShakeFeatureEnabled, isOverlayButtonEnabled));

    // check if any trigger has been enabled
    if (!isNotificationEnabled && !isShakeFeatureEnabled && !isOverlayButtonEnabled && !isComboButtonEnabled) {

      // set service state to stopped
      ScreenshotUtils.updateServiceState(this, false, false, false, null);

    } else {

      // check if button combo has been enabled
      if (isComboButtonEnabled) {
        // Reached when at least one trigger is on; with all four off, ScreenshotUtils is told the
        // service is stopped and nothing is armed.
        startObserver();
      }

      // if enabled, start shake detector
      if (isShakeFeatureEnabled) {

        // set up shake detector
        shakeDetector = new AccelerometerListener(this);
        // shakeDetector is static, so this detector is shared across service instances and is
        // stopped and cleared in stop.
        shakeDetector.start();
      }

      // if overlay button is enabled
      if (isOverlayButtonEnabled) {

        // set up overlay button
        overlayButton = new OverlayWindow(this);
      }

    }
  }

  private void stop() {

    // remove foreground
    stopForeground(true);
    NotificationShortcutCheckbox.cancelNotification(this);

    if (overlayButton != null) {

      // stop overlay button if running
      overlayButton.removeFromWindow();
    }

    if (shakeDetector != null) {

      // stop shake detector if running
      shakeDetector.stop();
      shakeDetector = null;
    }

    if (screenshotObserver != null) {

      // stop screenshot observer if running
      screenshotObserver.stopObservers();
      screenshotObserver = null;
    }
  }

  /**
   * Replaces any running observer, then watches four folders: the external storage root, its
   * Screenshots subfolder, and the Screenshots subfolders of the public Pictures and DCIM
   * directories. Example: with Pictures at P, the third path is P/Screenshots.
   */
  public void startObserver() {

    // stop if already started
    if (screenshotObserver != null) {
      screenshotObserver.stopObservers();
      screenshotObserver = null;
    }

    // files path to watch
    String baseScreenshotDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    String[] pathsToWatch = {
            baseScreenshotDir,
            baseScreenshotDir + File.separatorChar + "Screenshots",
            picturesDir + File.separatorChar + "Screenshots",
            dcimDir + File.separatorChar + "Screenshots",
    };

    // start observing
    screenshotObserver = new ScreenshotWatcher(this, pathsToWatch, this);
  }

  /**
   * This service is the listener given to the watcher. NEW_TASK is passed because an activity
   * started from a service context has no task of its own.
   */
  @Override
  public void onScreenshot(File screenshotFile) {

    // post screenshot file path to listeners
    EventBus.getDefault().post(new ValueHolder().setValue(screenshotFile.getAbsolutePath()));

    // handle the captured screenshot
    ScreenshotUtils.handleScreenshot(this, screenshotFile.getAbsolutePath(),
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    ScreenshotUtils.playClickSound(this);

    // send analytics event
    Analytics.getInstance(this).sendEvent(
            "Screenshot", "Triggered", "Button Combo", null
    );
  }

  /**
   * Left empty because onStartCommand is overridden without calling the IntentService version, so
   * started intents are never queued here.
   */
  @Override
  protected void onHandleIntent(Intent intent) {
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    start();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY lets the system recreate the service after killing it, which runs start again.
    start();
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    stop();
    super.onDestroy();
  }
}
