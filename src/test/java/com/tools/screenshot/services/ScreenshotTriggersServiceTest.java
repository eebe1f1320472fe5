/*
 * Robolectric tests that start ScreenshotTriggersService with chosen preferences and check what
 * each trigger does. A new file in DCIM/Screenshots is moved into the save folder and then opened,
 * or only notified when saving silently. With no trigger on, the service switches itself off. The
 * floating button and a fast enough shake each start the capture screen. setUp enables the
 * service, points the save folder at external storage and records every MediaPlayer created.
 * tearDown destroys whatever service is still running and drains the main looper, so nothing
 * carries over into the next test.
 */
package com.tools.screenshot.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.ImageDetailsActivity;
import com.tools.screenshot.ui.activities.NotificationActionHandlerActivity;
import com.tools.screenshot.ui.activities.ScreenshotNotificationRequestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import unnamed.DimensionUtils;
import unnamed.Prefs;
import unnamed.TestMedia;

/**
 * The capture service and its triggers: the button combo (a new image in a watched folder), the
 * shake and the floating button.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTriggersServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Prefs prefs = new Prefs(app);
    /**
     * The folder that button-combo images are moved into, set through PREF_IMAGE_LOC in setUp.
     */
    private final File saveDir = new File(Environment.getExternalStorageDirectory(), "Saved");
    /**
     * Every MediaPlayer created during a test, in creation order. It is copy-on-write so the
     * waiting lambdas can read it while players are being added.
     */
    private final List<MediaPlayer> sounds = new CopyOnWriteArrayList<>();
    /**
     * Kept so that tearDown can destroy the service; a test that destroys the service itself sets
     * this to null.
     */
    private ServiceController<ScreenshotTriggersService> service;

    @Before
    public void setUp() {
        // The service is marked enabled before each test; the no-trigger test checks that the
        // service turns the flag back off.
        prefs.putBoolean("PREF_SERVICE_ENABLED", true);
        prefs.putString("PREF_IMAGE_LOC", saveDir.getAbsolutePath());
        // Gives every data source an empty MediaInfo so that ShadowMediaPlayer can prepare any
        // sound the service creates.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // Runs main-thread work that destroy left posted, so it does not run during the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ScreenshotTriggersService start() {
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with no flags and
        // start id 1, as a real start would.
        service = Robolectric.buildService(ScreenshotTriggersService.class).create().startCommand(0, 1);
        return service.get();
    }

    /**
     * Drops an image in DCIM/Screenshots as the system does, then waits for the watcher's poll to
     * hand it on until done.
     */
    private File takeButtonComboScreenshot(BooleanSupplier done) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots");
        dir.mkdirs();
        File shot = new File(dir, "combo.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Dates the file two seconds after now, and so after the service started.
        shot.setLastModified(System.currentTimeMillis() + 2000);
        // The caller's done condition is the last effect it waits for, so the file checks below
        // see the finished move.
        TestMedia.waitFor(done);
        // The original is gone and a file of the same name is in saveDir, so the image was moved,
        // not copied.
        assertFalse(shot.exists());
        File moved = new File(saveDir, "combo.png");
        assertTrue(moved.exists());
        return moved;
    }

    @Test
    public void buttonComboScreenshotIsMovedToTheSaveFolderAndOpened() throws Exception {
        prefs.putBoolean("PREF_DISPLAY_TOAST", true);
        prefs.putBoolean("PREF_PLAY_SOUND", true);
        ScreenshotTriggersService running = start();
        // startForeground must already have run in onStartCommand, with notification id 234.
        assertEquals(234, shadowOf(running).getLastForegroundNotificationId());

        // Done once the first sound created has reached the STARTED state.
        File moved = takeButtonComboScreenshot(() -> !sounds.isEmpty() && playing(sounds.get(0)));

        assertEquals(app.getString(R.string.screenshot_saved), ShadowToast.getTextOfLatestToast());
        // The last vibration asked for lasted 100 ms.
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(playing(sounds.get(0)));
        // The moved image is opened in ImageDetailsActivity, with its new path in EXTRA_FILE_NAME.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(moved.getAbsolutePath(), viewer.getStringExtra("EXTRA_FILE_NAME"));
        // The new path is also handed to the media scanner so the gallery can list it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(moved.getAbsolutePath()));
    }

    @Test
    public void savedSilentlyTheScreenshotShowsTheSavedImageNotification() throws Exception {
        // Saving silently replaces opening the viewer with a notification under id 2.
        prefs.putBoolean("PREF_SAVE_SILENTLY", true);
        start();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        File moved = takeButtonComboScreenshot(() -> shadowOf(notifications).getNotification(2) != null);

        // No activity is started. PREF_PLAY_SOUND is left unset here, so no sound may be created
        // either.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The notification's content PendingIntent must open NotificationActionHandlerActivity
        // with OPEN_IMAGE and the moved file's path.
        Intent open = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
        assertEquals(NotificationActionHandlerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("OPEN_IMAGE", open.getAction());
        assertEquals(moved.getAbsolutePath(), open.getStringExtra("EXTRA_FILE_NAME"));
        assertTrue(sounds.isEmpty());
    }

    @Test
    public void withNoTriggerOnTheServiceStopsItself() {
        prefs.putBoolean("PREF_BUTTON_COMBO", false);
        prefs.putBoolean("PREF_IS_SHAKE_ENABLED", true); // counted only on rooted devices

        // With the combo off and shake not counted on an unrooted device, the service clears
        // PREF_SERVICE_ENABLED and stops itself.
        start();

        // The default of true means this passes only if the service actually wrote false.
        assertFalse(prefs.getBoolean("PREF_SERVICE_ENABLED", true));
        assertEquals(ScreenshotTriggersService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void shakeOverTheThresholdAndTheFloatingButtonCaptureUntilTheServiceStops() {
        // Rooted, so the shake counts. With the combo off, shake and the floating button are the
        // triggers.
        prefs.putBoolean("PREF_IS_DEV_ROOTED", true);
        prefs.putBoolean("PREF_BUTTON_COMBO", false);
        prefs.putBoolean("PREF_IS_SHAKE_ENABLED", true);
        prefs.putInt("PREF_SHAKE_THRESHOLD", 1500);
        prefs.putInt("PREF_OVERLAY_BUTTON_SIZE", 60);
        prefs.putInt("PREF_OVERLAY_BUTTON_OPACITY", 40);
        // Overlay permission is granted so that the floating button can be added as a window.
        ShadowSettings.setCanDrawOverlays(true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added to the shadow sensor manager so the service has one to listen
        // to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ScreenshotTriggersService running = start();

        WindowManager windows = (WindowManager) running.getSystemService(Context.WINDOW_SERVICE);
        List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        // Exactly one overlay window exists: the floating button.
        assertEquals(1, overlays.size());
        CardView button = (CardView) overlays.get(0);
        // The button's width is the 60 dp size converted to pixels.
        assertEquals((int) DimensionUtils.dpToPx(60, app), button.getLayoutParams().width);
        // An opacity of 40 percent becomes alpha round(0.4 × 255) = 102 in the top byte of the
        // card colour.
        assertEquals(Math.round(0.4f * 255), button.getCardBackgroundColor().getDefaultColor() >>> 24);
        // A click must start the capture screen, tagged as coming from the overlay button.
        button.performClick();
        assertCaptureStarted("Overlay Button");

        // the summed axes change by 20 over 200 ms: 1000 a second, under the threshold; then 40
        shake(sensors, accelerometer, 0, 0, 9.8f);
        shake(sensors, accelerometer, 20, 0, 9.8f);
        // The slow change starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Going from 20 to -20 is a change of 40 in 200 ms, or 2000 a second, which is above 1500,
        // so this reading captures.
        shake(sensors, accelerometer, -20, 0, 9.8f);
        assertCaptureStarted("Shake Device");

        // Destroying here and clearing the field keeps tearDown from destroying a second time.
        // Afterwards no sensor listener and no overlay window may remain.
        service.destroy();
        service = null;
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().isEmpty());
    }

    private static boolean playing(MediaPlayer sound) {
        // STARTED is the state after start() and before playback completes.
        return shadowOf(sound).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private static void shake(SensorManager sensors, Sensor sensor, float x, float y, float z) {
        // Moves the main looper clock 200 ms first, so each reading comes 200 ms after the last,
        // as the rates above assume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{x, y, z}).build());
    }

    private void assertCaptureStarted(String trigger) {
        // Takes the next started activity, so each capture is consumed once and a later call sees
        // the next one.
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertNotNull(capture);
        assertEquals(ScreenshotNotificationRequestActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals(trigger, capture.getStringExtra("EXTRA_TRIGGER"));
        // The default of true means the extra must be set to false explicitly.
        assertFalse(capture.getBooleanExtra("EXTRA_FROM_SHORTCUT", true));
    }
}
