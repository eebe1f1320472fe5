/*
 * Robolectric shadows that let screen capture run end to end in tests. The consent result goes
 * through Manager, which yields a projection only for RESULT_OK with a non-null result intent. The
 * projection's createVirtualDisplay finds the Reader behind the given surface, which is a
 * ReaderSurface made by nativeGetSurface, and keeps posting generated frames into it on a handler.
 * Reader holds frames in a first-in first-out queue and notifies its listener on its handler for
 * each frame. It wraps each polled frame as a Frame image whose single plane is a direct-buffer
 * copy of the bitmap. Stopping the projection or closing the reader ends the frame loop at its
 * next tick.
 */
package com.tools.screenshot.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

/**
 * Stand-in for the device's screen capture, which Robolectric lacks: it has no MediaProjection,
 * and its ImageReader never reports an empty frame queue, so acquireLatestImage never returns.
 * A granted consent gives a projection whose virtual display draws the screen into the reader's
 * surface, one frame each display refresh, until the projection stops or the reader closes. The
 * screen it draws is plain: SCREEN_COLOR with a SCREEN_MARK square in the top left corner. The
 * reader hands each frame out as an image with one RGBA plane.
 */
public class ShadowScreenCapture {

    static final int SCREEN_COLOR = Color.rgb(30, 136, 229);
    static final int SCREEN_MARK = Color.rgb(255, 193, 7);

    /**
     * The consent's answer: a projection when the user allowed the capture, else none.
     */
    @Implements(MediaProjectionManager.class)
    public static class Manager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            // A cancelled consent and a missing result intent both give null, so the caller gets
            // no projection to capture with.
            if (resultCode != Activity.RESULT_OK || resultData == null) {
                return null;
            }
            // Shadow.newInstanceOf builds the projection without running its real constructor; its
            // state lives in the Projection shadow.
            return Shadow.newInstanceOf(MediaProjection.class);
        }
    }

    @Implements(MediaProjection.class)
    public static class Projection {
        /**
         * Set by stop and checked by each frame tick; nothing clears it, so a stopped projection
         * stays stopped.
         */
        private boolean stopped;

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, final int width, final int height, int dpi,
                int flags, Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            // The cast holds only for surfaces handed out by a shadowed ImageReader; any other
            // Surface makes it throw ClassCastException.
            final Reader reader = ((ReaderSurface) surface).reader;
            // Without a handler, frames are produced on the main looper, so tests must idle that
            // looper to see them.
            final Handler display = handler != null ? handler : new Handler(Looper.getMainLooper());
            display.post(new Runnable() {
                @Override
                public void run() {
                    if (stopped || reader.closed) {
                        return;
                    }
                    Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    frame.eraseColor(SCREEN_COLOR);
                    // The mark is written at x 0, y 0 with a row stride of 40, one int per pixel.
                    int[] mark = new int[40 * 40];
                    Arrays.fill(mark, SCREEN_MARK);
                    frame.setPixels(mark, 0, 40, 0, 0, 40, 40);
                    // Each frame is queued before the next tick is scheduled, so frames pile up in
                    // the reader until something acquires them.
                    reader.queue(frame);
                    display.postDelayed(this, 16);
                }
            });
            // Callers get no VirtualDisplay object back; the loop ends only through stop or
            // closing the reader.
            return null;
        }

        @Implementation
        protected void stop() {
            stopped = true;
        }
    }

    @Implements(ImageReader.class)
    public static class Reader {
        @RealObject
        private ImageReader realReader;
        /**
         * Frames not yet acquired; the queue grows by one per tick and shrinks only through the
         * acquire calls or close.
         */
        private final Queue<Bitmap> frames = new ArrayDeque<>();
        private ImageReader.OnImageAvailableListener listener;
        private Handler handler;
        private boolean closed;

        @Implementation
        protected Surface nativeGetSurface() {
            return new ReaderSurface(this);
        }

        @Implementation
        protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
            this.listener = listener;
            // A null handler falls back to the main looper, the same looper the projection uses
            // when it is given none.
            this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        }

        @Implementation
        protected Image acquireNextImage() {
            Bitmap frame = frames.poll();
            // An empty queue gives null instead of blocking, so callers must handle a missing
            // frame.
            return frame == null ? null : new Frame(frame);
        }

        @Implementation
        protected Image acquireLatestImage() {
            // Drops all but the newest frame: with three queued, two are discarded, the third is
            // returned and the queue is left empty.
            while (frames.size() > 1) {
                frames.poll();
            }
            return acquireNextImage();
        }

        @Implementation
        protected void close() {
            // The closed flag stops both the frame loop and any listener calls already posted but
            // not yet run.
            closed = true;
            frames.clear();
        }

        void queue(Bitmap frame) {
            frames.add(frame);
            if (listener != null) {
                // The listener is captured now, so a listener that is replaced later still gets
                // the callbacks posted for frames queued before the change.
                final ImageReader.OnImageAvailableListener available = listener;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!closed) {
                            // The listener receives the real ImageReader, so app code that calls
                            // acquire on it reaches this shadow again.
                            available.onImageAvailable(realReader);
                        }
                    }
                });
            }
        }
    }

    static class ReaderSurface extends Surface {
        final Reader reader;

        ReaderSurface(Reader reader) {
            this.reader = reader;
        }
    }

    static class Frame extends Image {
        private final Bitmap bitmap;
        private final ByteBuffer pixels;

        Frame(Bitmap bitmap) {
            this.bitmap = bitmap;
            // Pixels are copied once, when the frame is wrapped, so later changes to the bitmap do
            // not show in the buffer; rewind puts the position back to 0 after the copy advanced
            // it.
            pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(pixels);
            pixels.rewind();
        }

        @Override
        public int getFormat() {
            // RGBA_8888 with a pixel stride of 4 and a row stride of getRowBytes lets readers walk
            // the buffer row by row; for a bitmap 100 pixels wide the row stride is 400 bytes.
            return PixelFormat.RGBA_8888;
        }

        @Override
        public int getWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getHeight() {
            return bitmap.getHeight();
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            // A new Plane is made on each call, but all of them share one buffer, so its position
            // carries over between reads.
            return new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return bitmap.getRowBytes();
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return pixels;
                }
            }};
        }

        @Override
        public void close() {
        }
    }
}
