/*
 * Touch events flow through onDown, onMove and onUp, which build one Stroke per gesture and insert
 * it at historyPointer. render draws the bitmap, then replays the steps below that pointer on
 * their own layer, and getBitmap renders the same steps into a new bitmap. createPaint copies the
 * colour, width, opacity, blur and font size at touch-down, so the setters change only later
 * steps. setMode, setDrawer, undo, redo and clear also drop any curve still waiting for its
 * control points.
 */
package com.android.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement for the CanvasView drawing library (not served): a view that draws pen
 * strokes, shapes and text over an optional bitmap, with undo, redo and clear. Each drawn step
 * keeps the paint that was set when it began.
 */
public class CanvasView extends View {

    /** One drawing step: a path, or a text at a point. */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;
        String text;
        float x, y;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    /** Steps [0, historyPointer) are shown; undone steps wait after it for redo. */
    private final List<Stroke> history = new ArrayList<>();
    private int historyPointer;
    private Bitmap bitmap;

    private Mode mode = Mode.DRAW;
    private Drawer drawer = Drawer.PEN;
    private int paintStrokeColor = Color.BLACK;
    private int paintFillColor = Color.BLACK;
    private float paintStrokeWidth = 3F;
    private int opacity = 255;
    private float blur;
    private String text = "";
    private float fontSize = 32F;

    /** The step being drawn, and for curves which point the next drag moves (0 = the end). */
    private Stroke current;
    private int curveStep;
    private float startX, startY, endX, endY, control1X, control1Y, control2X, control2Y;

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render(canvas, getWidth(), getHeight());
    }

    private void render(Canvas canvas, int width, int height) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, height), null);
        }
        // The strokes get their own layer so that the eraser clears strokes, not the bitmap.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        for (int i = 0; i < historyPointer; i++) {
            Stroke stroke = history.get(i);
            if (stroke.text != null) {
                canvas.drawText(stroke.text, stroke.x, stroke.y, stroke.paint);
            } else {
                canvas.drawPath(stroke.path, stroke.paint);
            }
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onUp();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void onDown(float x, float y) {
        if (curveStep == 0) {
            current = new Stroke(createPaint());
            if (mode == Mode.TEXT) {
                current.text = text;
            }
            current.path.moveTo(x, y);
            startX = x;
            startY = y;
            // Steps undone before this one can no longer be redone.
            while (history.size() > historyPointer) {
                history.remove(history.size() - 1);
            }
            history.add(current);
            historyPointer++;
        }
        onMove(x, y);
    }

    private void onMove(float x, float y) {
        if (current == null) {
            return;
        }
        if (mode == Mode.TEXT) {
            current.x = x;
            current.y = y;
            return;
        }
        Drawer shape = mode == Mode.ERASER ? Drawer.PEN : drawer;
        Path path = current.path;
        if (shape == Drawer.PEN) {
            path.lineTo(x, y);
            return;
        }
        if (curveStep == 0) {
            endX = x;
            endY = y;
        } else if (curveStep == 1) {
            control1X = control2X = x;
            control1Y = control2Y = y;
        } else {
            control2X = x;
            control2Y = y;
        }
        path.reset();
        RectF box = new RectF(Math.min(startX, endX), Math.min(startY, endY),
                Math.max(startX, endX), Math.max(startY, endY));
        switch (shape) {
            case RECTANGLE:
                path.addRect(box, Path.Direction.CW);
                break;
            case CIRCLE:
                path.addCircle(startX, startY, (float) Math.hypot(endX - startX, endY - startY), Path.Direction.CW);
                break;
            case ELLIPSE:
                path.addOval(box, Path.Direction.CW);
                break;
            default:
                path.moveTo(startX, startY);
                if (curveStep == 0 || shape == Drawer.LINE) {
                    path.lineTo(endX, endY);
                } else if (shape == Drawer.QUADRATIC_BEZIER) {
                    path.quadTo(control1X, control1Y, endX, endY);
                } else {
                    path.cubicTo(control1X, control1Y, control2X, control2Y, endX, endY);
                }
                break;
        }
    }

    private void onUp() {
        if (current == null) {
            return;
        }
        if (mode == Mode.DRAW && (drawer == Drawer.QUADRATIC_BEZIER || drawer == Drawer.QUBIC_BEZIER)) {
            // The next drags bend the curve: one control point for quadratic, two for cubic.
            curveStep++;
            if (curveStep < (drawer == Drawer.QUADRATIC_BEZIER ? 2 : 3)) {
                return;
            }
        }
        endGesture();
    }

    private void endGesture() {
        current = null;
        curveStep = 0;
    }

    private Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(mode == Mode.TEXT ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(mode == Mode.TEXT ? paintFillColor : paintStrokeColor);
        paint.setAlpha(opacity);
        paint.setStrokeWidth(paintStrokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setTextSize(fontSize);
        if (blur > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        }
        if (mode == Mode.ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    public void undo() {
        endGesture();
        if (historyPointer > 0) {
            historyPointer--;
            invalidate();
        }
    }

    public void redo() {
        endGesture();
        if (historyPointer < history.size()) {
            historyPointer++;
            invalidate();
        }
    }

    /** Removes every drawn step; the bitmap stays. */
    public void clear() {
        endGesture();
        history.clear();
        historyPointer = 0;
        invalidate();
    }

    /** True once something is drawn (and not undone). */
    public boolean hasContent() {
        return historyPointer > 0;
    }

    /** Draws the bitmap under the strokes, stretched to the view. */
    public void drawBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** The bitmap and the strokes, at the view's size (the bitmap's own size before layout). */
    public Bitmap getBitmap() {
        int width = getWidth();
        int height = getHeight();
        if ((width == 0 || height == 0) && bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        // Bitmap.createBitmap rejects a zero width or height, so before layout with no bitmap set
        // this gives a 1×1 bitmap instead of throwing.
        Bitmap result = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        render(new Canvas(result), width, height);
        return result;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        endGesture();
        this.mode = mode;
    }

    public Drawer getDrawer() {
        return drawer;
    }

    public void setDrawer(Drawer drawer) {
        endGesture();
        this.drawer = drawer;
    }

    public int getPaintStrokeColor() {
        return paintStrokeColor;
    }

    public void setPaintStrokeColor(int color) {
        paintStrokeColor = color;
    }

    public int getPaintFillColor() {
        return paintFillColor;
    }

    public void setPaintFillColor(int color) {
        paintFillColor = color;
    }

    public float getPaintStrokeWidth() {
        return paintStrokeWidth;
    }

    public void setPaintStrokeWidth(float width) {
        paintStrokeWidth = width;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public float getBlur() {
        return blur;
    }

    public void setBlur(float blur) {
        this.blur = blur;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float size) {
        fontSize = size;
    }
}
