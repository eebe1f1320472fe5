/*
 * Runs one capture from trigger to saved file, with the projection manager, projection and image
 * reader replaced by the shadows in @Config. request launches
 * ScreenshotNotificationRequestActivity, confirms it turned the service off and started nothing at
 * once, lets the delay pass, then builds the capture screen it started. answer returns the consent
 * result under the request the capture screen made and idles until that screen finishes. Each test
 * then checks the saved file's name, header and pixels, whether the service came back, and whether
 * the viewer opened.
 */
package com.tools.screenshot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.tools.screenshot.services.ScreenshotTriggersService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.Prefs;

/**
 * A capture as a trigger starts it: the request pauses the service and waits the delay, the
 * capture screen asks for consent, reads a frame of the (stand-in) virtual display and saves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowScreenCapture.Manager.class, ShadowScreenCapture.Projection.class,
        ShadowScreenCapture.Reader.class})
public class ScreenCaptureTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Prefs prefs = new Prefs(app);
    private final File saveDir = new File(Environment.getExternalStorageDirectory(), "Saved");

    /**
     * Runs a trigger's capture request up to the consent the capture screen asks for.
     */
    private ScreenCaptureLollipopAndAbove request(boolean fromShortcut) {
        // A trigger capture runs with the service on and a shortcut capture with it off; the
        // request must leave it off in both cases.
        prefs.putBoolean("PREF_SERVICE_ENABLED", !fromShortcut);
        prefs.putString("PREF_IMAGE_LOC", saveDir.getAbsolutePath());
        ScreenshotNotificationRequestActivity.launch(app, "Overlay Button", fromShortcut);
        ScreenshotNotificationRequestActivity request = Robolectric.buildActivity(
                ScreenshotNotificationRequestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertFalse(prefs.getBoolean("PREF_SERVICE_ENABLED", true));
        // Nothing is started at once; the capture screen only follows the delay.
        assertNull(shadowOf(request).peekNextStartedActivity());

        // One second of looper time is enough for the delay, since the request must be finishing
        // after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(request.isFinishing());
        ScreenCaptureLollipopAndAbove capture = Robolectric.buildActivity(ScreenCaptureLollipopAndAbove.class,
                shadowOf(request).getNextStartedActivity()).setup().get();
        // Clears the services recorded so far, so each test sees only what the capture itself
        // starts.
        shadowOf(app).clearStartedServices();
        return capture;
    }

    private static void answer(ScreenCaptureLollipopAndAbove capture, int resultCode, Intent data) {
        ShadowActivity.IntentForResult consent = shadowOf(capture).getNextStartedActivityForResult();
        // Consent is requested with code 1, and the result is returned against that same intent.
        assertEquals(1, consent.requestCode);
        shadowOf(capture).receiveResult(consent.intent, resultCode, data);
        // Idles in 16 ms steps, at most 20 of them (320 ms), stopping as soon as the capture
        // screen finishes.
        for (int i = 0; i < 20 && !capture.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(capture.isFinishing());
    }

    /**
     * The viewer the capture opened on its image, if any.
     */
    private static Intent viewer(Activity capture) {
        Intent started;
        // Consumes the started-activity queue in order and skips other screens, so a viewer
        // started after something else is still found.
        while ((started = shadowOf(capture).getNextStartedActivity()) != null) {
            if (ImageDetailsActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private File saved(String extension) throws Exception {
        File[] files = saveDir.listFiles();
        // Exactly one file must be in the folder, so a second save or a stray file fails here.
        assertEquals(1, files.length);
        // Seven digit groups joined by underscores, then AM or PM and the extension, e.g.
        // 1_2_3_4_5_6_7_PM.png; the file name is the failure message.
        assertTrue(files[0].getName(), files[0].getName().matches("\\d+(_\\d+){6}_[AP]M\\." + extension));
        return files[0];
    }

    static byte[] header(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] header = new byte[4];
            // read can return fewer bytes than asked, so a file shorter than four bytes fails this
            // assert.
            assertEquals(4, in.read(header));
            return header;
        }
    }

    @Test
    public void grantedCaptureSavesTheScreenAsJpegOpensItAndResumesTheService() throws Exception {
        prefs.putString("PREF_SAVE_FORMAT", "jpg");
        ScreenCaptureLollipopAndAbove capture = request(false);

        answer(capture, Activity.RESULT_OK, new Intent());

        File image = saved("jpg");
        byte[] header = header(image);
        // 0xFF 0xD8 open every JPEG file, so the jpg preference chose the encoder, not just the
        // extension.
        assertEquals((byte) 0xFF, header[0]);
        assertEquals((byte) 0xD8, header[1]);
        assertTrue(prefs.getBoolean("PREF_SERVICE_ENABLED", false));
        // A trigger capture restarts the service it paused.
        assertEquals(ScreenshotTriggersService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), viewer(capture).getStringExtra("EXTRA_FILE_NAME"));
    }

    @Test
    public void shortcutCaptureSavesTheScreenAsPngAndLeavesTheServiceOff() throws Exception {
        // No format is stored, so the default png applies.
        ScreenCaptureLollipopAndAbove capture = request(true);

        answer(capture, Activity.RESULT_OK, new Intent());

        File image = saved("png");
        // ISO-8859-1 maps each byte to one char, so the leading 0x89 survives the conversion.
        assertEquals("\u0089PNG", new String(header(image), "ISO-8859-1"));
        byte[] png = Files.readAllBytes(image.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // The saved bitmap has the full display size, so nothing was cropped or scaled.
        assertEquals(screen.widthPixels, bitmap.getWidth());
        assertEquals(screen.heightPixels, bitmap.getHeight());
        // The two top corners are compared with constants from ShadowScreenCapture, so the saved
        // pixels are the frame that was read.
        assertEquals(ShadowScreenCapture.SCREEN_MARK, bitmap.getPixel(0, 0));
        assertEquals(ShadowScreenCapture.SCREEN_COLOR, bitmap.getPixel(bitmap.getWidth() - 1, 0));
        assertFalse(prefs.getBoolean("PREF_SERVICE_ENABLED", true));
        // A shortcut capture leaves the service off and starts nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void deniedConsentEndsWithoutAFile() {
        ScreenCaptureLollipopAndAbove capture = request(false);

        answer(capture, Activity.RESULT_CANCELED, null);

        // The folder may not exist at all; either way, no file was written.
        assertFalse(saveDir.exists() && saveDir.list().length > 0);
        assertNull(viewer(capture));
    }
}
