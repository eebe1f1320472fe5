/*
 * Takes a screenshot with the media projection API. onCreate asks the user for capture consent
 * with request code 1; on approval onActivityResult obtains the projection and startCapture
 * mirrors the display into an ImageReader surface through a virtual display.
 * ScreenshotImageListener is notified as frames arrive, and stopCapture tears everything down,
 * reports any image path it is given and finishes. A refusal goes straight to stopCapture with no
 * path.
 */
package com.tools.screenshot.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.ReentrantLock;

import unnamed.ScreenshotUtils;
import unnamed.StringUtils;
import unnamed.TagLogger;

@TargetApi(21)
public class ScreenCaptureLollipopAndAbove extends Activity {

    static final TagLogger logger = new TagLogger(ScreenCaptureLollipopAndAbove.class.getSimpleName());

    /**
     * Built in startCapture and read by the reader setup; it supplies width, height, density and
     * the virtual display flags.
     */
    DisplayMetricsHolder displayInfo;
    /**
     * Fair lock held while the image reader is created; package-private, so it is reachable from
     * other classes in this package.
     */
    final ReentrantLock imageLock = new ReentrantLock(true);

    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private ImageReader imageReader;

    private Handler handler;
    private boolean fromShortcut;

    public static void launch(Context context, boolean fromShortcut) {
        Intent intent = new Intent(context, ScreenCaptureLollipopAndAbove.class);
        intent.putExtra("EXTRA_FROM_SHORTCUT", fromShortcut);
        context.startActivity(intent);
    }

    /**
     * Clears the handler, detaches and closes the reader, then stops the projection, so no further
     * frames arrive. A null or empty path skips the captured-image report, as on refusal.
     */
    final void stopCapture(String imagePath) {
        if (handler != null) handler = null;

        releaseImageReader();
        logger.debug("image reader closed...");

        if (mediaProjection !=  null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        logger.debug("stopped media projection...");

        // Shortcut launches skip this closing state update, while the update in onCreate runs for
        // every launch.
        if (!fromShortcut) ScreenshotUtils.updateServiceState(this, true, false, false, null);

        if (!StringUtils.isEmpty(imagePath)) ScreenshotUtils.onScreenshotCaptured(this, imagePath);
        finish();
    }

    private void setupImageReader() {
        imageLock.lock();
        try {
            // The reader matches the display size in RGBA_8888 and can hold up to five images at
            // once; its callbacks run on the main-looper handler.
            imageReader = ImageReader.newInstance(displayInfo.metrics.widthPixels, displayInfo.metrics.heightPixels, PixelFormat.RGBA_8888, 5);
            imageReader.setOnImageAvailableListener(new ScreenshotImageListener(this), handler);
        } finally {
            imageLock.unlock();
        }
    }

    private void startCapture() {
        displayInfo = new DisplayMetricsHolder(this);

        setupImageReader();
        // The reader must exist first because its surface is the virtual display's output.
        mediaProjection.createVirtualDisplay("Screenshot",
                                             displayInfo.metrics.widthPixels,
                                             displayInfo.metrics.heightPixels,
                                             displayInfo.metrics.densityDpi, displayInfo.virtualDisplayFlags,
                                             imageReader.getSurface(), null, handler);
        logger.debug("created virtual display...");
    }

    private void releaseImageReader() {
        if (imageReader != null) {
            // Detaching the listener before closing keeps late callbacks from reaching a closed
            // reader.
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
            imageReader = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a cancelled consent, is logged and ends the capture with no
        // image.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            startCapture();
        } else {
            logger.error(String.format("onActivityResult(): invalid requestCode=%s or resultCode=%s", requestCode, resultCode));
            stopCapture(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler(Looper.getMainLooper());
        fromShortcut = getIntent().getBooleanExtra("EXTRA_FROM_SHORTCUT", false);

        ScreenshotUtils.updateServiceState(this, false, false, false, null);

        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
        logger.debug("onCreate(): startedActivityForResult...");
    }
}
