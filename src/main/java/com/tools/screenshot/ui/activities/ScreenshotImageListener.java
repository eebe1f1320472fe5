/*
 * Receives frames from an ImageReader and writes one of them to disk as the screenshot for the
 * capture activity. Each callback takes the activity's imageLock, acquires the latest frame and
 * counts it. Frames other than the fifth are closed and dropped. The fifth is copied into a bitmap
 * sized from the activity's display metrics, saved to the screenshot file path, and reported by
 * setting RESULT_OK and calling stopCapture with that path. When an exception is thrown,
 * stopCapture is still called, with the path only if saving had already finished.
 */
package com.tools.screenshot.ui.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.ImageFileUtils;
import unnamed.ScreenshotUtils;

class ScreenshotImageListener implements ImageReader.OnImageAvailableListener {
    final ScreenCaptureLollipopAndAbove activity;
    private int imageCount;
    private Image image;

    public ScreenshotImageListener(ScreenCaptureLollipopAndAbove activity) {
        this.activity = activity;
        this.image = null;
        this.imageCount = 0;
    }

    /**
     * Null image, planes or buffer throw before anything is written, so the caller's catch blocks
     * decide how capture stops.
     */
    private void saveImage(Image image, String imageFilePath) throws IOException {
        if (image == null) {
            throw new NullPointerException("image is null");
        }
        Image.Plane[] planes = image.getPlanes();
        if (planes == null) {
            throw new RuntimeException(String.format("image=%s, does not have planes", image.toString()));
        }
        ByteBuffer buffer = planes[0].getBuffer();
        if (buffer == null) {
            throw new RuntimeException(String.format("image=%s, planes[0], buffer is null", image.toString()));
        }
        int pixelStride = planes[0].getPixelStride();
        // Row stride can exceed width times pixel stride when rows are padded; e.g. width 1080 at
        // 4 bytes per pixel gives 4320, and a row stride of 4352 leaves 32 bytes of padding.
        int rowPadding = planes[0].getRowStride() - activity.displayInfo.metrics.widthPixels * pixelStride;
        // The bitmap is widened by the padding in pixels (32 / 4 = 8, so 1088 wide), so
        // copyPixelsFromBuffer can take each padded row as is.
        Bitmap bitmap = Bitmap.createBitmap(activity.displayInfo.metrics, activity.displayInfo.metrics.widthPixels + (rowPadding / pixelStride), activity.displayInfo.metrics.heightPixels, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            throw new NullPointerException(String.format("image=%s, bitmap is null for projectionMetrics.width=%d, rowPadding=%d, pixelStride=%d", image.toString(), activity.displayInfo.metrics.widthPixels, rowPadding, pixelStride));
        }
        bitmap.copyPixelsFromBuffer(buffer);
        ImageFileUtils.saveBitmap(activity, bitmap, imageFilePath, ScreenshotUtils.getImageFormat(activity));
        ScreenCaptureLollipopAndAbove.logger.debug("image saved successfully");
    }

    @Override
    public synchronized void onImageAvailable(ImageReader imageReader) {
        // imageLock is shared with the activity, so frame handling cannot overlap other code that
        // takes it; synchronized also keeps calls on this listener one at a time.
        activity.imageLock.lock();
        String imageFilePath = null;
        boolean imageSaved = false;
        try {
            try {
                // acquireLatestImage skips older queued frames and returns null when none is
                // ready; the frame is kept in a field so it can be closed below.
                this.image = imageReader.acquireLatestImage();
                if (this.image == null) {
                    return;
                }
                this.imageCount++;
                // Only the fifth acquired frame is saved; earlier frames are discarded
                if (this.imageCount != 5) {
                    if (this.image != null) {
                        this.image.close();
                    }
                    return;
                }
                imageFilePath = ScreenshotUtils.getScreenshotFilePath(activity);
                saveImage(this.image, imageFilePath);
                activity.setResult(Activity.RESULT_OK);
                imageSaved = true;
                // The frame is closed before stopCapture so its buffer goes back to the reader
                // first.
                if (this.image != null) {
                    this.image.close();
                }
                activity.stopCapture(imageFilePath);
            } catch (IllegalStateException e) {
                ScreenCaptureLollipopAndAbove.logger.debug(String.format("acquired %d images", 5));
                activity.stopCapture(imageSaved ? imageFilePath : null);
            } catch (Throwable th) {
                ScreenCaptureLollipopAndAbove.logger.logError(activity, String.format("Failed to save screenshot"), th, true);
                activity.stopCapture(imageSaved ? imageFilePath : null);
            }
        } finally {
            // Unlocking in finally means the early returns for a missing or skipped frame never
            // leave the lock held.
            activity.imageLock.unlock();
        }
    }
}
