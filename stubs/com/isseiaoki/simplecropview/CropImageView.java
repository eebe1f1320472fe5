package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Working replacement for the SimpleCropView library (not served): an image view that shows its
 * bitmap fitted to the view with a crop frame over it. The frame is moved by dragging inside it
 * and resized by its corners, keeping the crop mode's ratio; getCroppedBitmap cuts the framed part
 * out of the full-size, rotated bitmap.
 */
public class CropImageView extends ImageView {

    /** The frame's shape: a fixed ratio, the image's own ratio, any ratio, or a circle. */
    public enum CropMode {
        RATIO_FIT_IMAGE, RATIO_4_3, RATIO_3_4, RATIO_1_1, RATIO_16_9, RATIO_9_16, RATIO_FREE,
        RATIO_CUSTOM, CIRCLE
    }

    /** When the thirds guide lines over the frame are drawn. */
    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW
    }

    /** A turn of the image, clockwise. */
    public enum RotateDegrees {
        /**
         * Only the quarter turn is offered in this stub, whereas SimpleCropView also has larger
         * turns such as ROTATE_180D and ROTATE_270D.
         */
        ROTATE_90D(90);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private static final int OVERLAY_COLOR = 0xAA000000;

    private final float density = getResources().getDisplayMetrics().density;
    private final float minFrameSize = 48 * density;
    private final float handleTouchRadius = 24 * density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Bitmap bitmap;
    private int angle;
    private CropMode cropMode = CropMode.RATIO_FREE;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private int customRatioX = 1;
    private int customRatioY = 1;

    /** Where the rotated bitmap is drawn, its scale there, and the frame, in view pixels. */
    private final RectF imageRect = new RectF();
    private float scale = 1F;
    private final RectF frame = new RectF();

    /** The touched corner (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left), 4 = moving. */
    private int touchTarget = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        angle = 0;
        // ImageView's constructor sets an XML src before this class's fields exist.
        if (imageRect != null) {
            layoutImage();
        }
    }

    public CropMode getCropMode() {
        return cropMode;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    /** Switches to RATIO_CUSTOM with the ratio x:y. */
    public void setCustomRatio(int x, int y) {
        customRatioX = x;
        customRatioY = y;
        setCropMode(CropMode.RATIO_CUSTOM);
    }

    public ShowMode getGuideShowMode() {
        return guideShowMode;
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        angle = (angle + degrees.degrees) % 360;
        layoutImage();
    }

    /**
     * The framed part of the rotated bitmap at full resolution; for CIRCLE, the circle in it with
     * transparent corners. Null without a bitmap.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        int left = clamp(Math.round((frame.left - imageRect.left) / scale), 0, rotated.getWidth() - 1);
        int top = clamp(Math.round((frame.top - imageRect.top) / scale), 0, rotated.getHeight() - 1);
        int width = clamp(Math.round(frame.width() / scale), 1, rotated.getWidth() - left);
        int height = clamp(Math.round(frame.height() / scale), 1, rotated.getHeight() - top);
        Bitmap cropped = Bitmap.createBitmap(rotated, left, top, width, height);
        if (cropMode != CropMode.CIRCLE) {
            return cropped;
        }
        Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, width, height), circlePaint);
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, circlePaint);
        return circle;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the rotated bitmap into the view, centred, and puts a new frame on it. */
    private void layoutImage() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            imageRect.setEmpty();
        } else {
            boolean sideways = angle % 180 != 0;
            float imageWidth = sideways ? bitmap.getHeight() : bitmap.getWidth();
            float imageHeight = sideways ? bitmap.getWidth() : bitmap.getHeight();
            scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
            float left = getPaddingLeft() + (viewWidth - imageWidth * scale) / 2;
            float top = getPaddingTop() + (viewHeight - imageHeight * scale) / 2;
            imageRect.set(left, top, left + imageWidth * scale, top + imageHeight * scale);
        }
        resetFrame();
    }

    /** Width divided by height of the frame, or 0 for any ratio. */
    private float ratio() {
        switch (cropMode) {
            case RATIO_FIT_IMAGE:
                return imageRect.isEmpty() ? 0 : imageRect.width() / imageRect.height();
            case RATIO_4_3:
                return 4F / 3F;
            case RATIO_3_4:
                return 3F / 4F;
            case RATIO_1_1:
            case CIRCLE:
                return 1F;
            case RATIO_16_9:
                return 16F / 9F;
            case RATIO_9_16:
                return 9F / 16F;
            case RATIO_CUSTOM:
                return (float) customRatioX / customRatioY;
            default:
                return 0;
        }
    }

    /** The largest frame of the mode's ratio, centred on the image. */
    private void resetFrame() {
        frame.set(imageRect);
        float ratio = ratio();
        if (ratio > 0 && !imageRect.isEmpty()) {
            float width = Math.min(imageRect.width(), imageRect.height() * ratio);
            float height = width / ratio;
            frame.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
                    imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle, bitmap.getWidth() / 2F, bitmap.getHeight() / 2F);
        RectF rotated = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rotated);
        matrix.postTranslate(-rotated.left, -rotated.top);
        matrix.postScale(scale, scale);
        matrix.postTranslate(imageRect.left, imageRect.top);
        paint.reset();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, matrix, paint);

        // Darken what lies outside the frame.
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            outside.addOval(frame, Path.Direction.CW);
        } else {
            outside.addRect(frame, Path.Direction.CW);
        }
        paint.setColor(OVERLAY_COLOR);
        canvas.drawPath(outside, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(density);
        canvas.drawRect(frame, paint);
        if (guideShowMode == ShowMode.SHOW_ALWAYS || (guideShowMode == ShowMode.SHOW_ON_TOUCH && touchTarget >= 0)) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, paint);
                canvas.drawLine(frame.left, y, frame.right, y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        float handle = 6 * density;
        canvas.drawCircle(frame.left, frame.top, handle, paint);
        canvas.drawCircle(frame.right, frame.top, handle, paint);
        canvas.drawCircle(frame.right, frame.bottom, handle, paint);
        canvas.drawCircle(frame.left, frame.bottom, handle, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchTarget = findTouchTarget(x, y);
                if (touchTarget < 0) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget == 4) {
                    moveFrame(x - lastX, y - lastY);
                } else if (touchTarget >= 0) {
                    resizeFrame(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchTarget = -1;
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private int findTouchTarget(float x, float y) {
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= handleTouchRadius) {
                return i;
            }
        }
        return frame.contains(x, y) ? 4 : -1;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
        dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    /** Moves the touched corner to (x, y) within the image; the opposite corner stays put. */
    private void resizeFrame(float x, float y) {
        boolean left = touchTarget == 0 || touchTarget == 3;
        boolean top = touchTarget == 0 || touchTarget == 1;
        float fixedX = left ? frame.right : frame.left;
        float fixedY = top ? frame.bottom : frame.top;
        float maxWidth = left ? fixedX - imageRect.left : imageRect.right - fixedX;
        float maxHeight = top ? fixedY - imageRect.top : imageRect.bottom - fixedY;
        float width = Math.min(maxWidth, Math.max(minFrameSize, Math.abs(x - fixedX)));
        float height = Math.min(maxHeight, Math.max(minFrameSize, Math.abs(y - fixedY)));
        float ratio = ratio();
        if (ratio > 0) {
            // Follow the finger on the side that gives the larger frame, within the image.
            width = Math.max(width, height * ratio);
            width = Math.min(width, Math.min(maxWidth, maxHeight * ratio));
            height = width / ratio;
        }
        frame.set(left ? fixedX - width : fixedX, top ? fixedY - height : fixedY,
                left ? fixedX : fixedX + width, top ? fixedY : fixedY + height);
    }
}
