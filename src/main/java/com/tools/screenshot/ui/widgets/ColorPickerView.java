/*
 * A 400x400 pixel colour wheel: a gradient ring around a filled centre circle showing the current
 * colour. Touching the ring sets the centre colour from the touch angle. A press that starts
 * inside the centre and is released inside it sends that colour to the listener. inCenter and
 * centerHighlighted carry the touch state between events and decide how onDraw outlines the
 * centre.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.BrushSizeCallback;

public class ColorPickerView extends View {
    private Paint ringPaint;
    private Paint centerPaint;
    private int[] sweepColors;

    private BrushSizeCallback colorChangedListener;

    /**
     * True while a gesture that began inside the centre circle is in progress.
     */
    private boolean inCenter;
    /**
     * Whether the finger is currently inside the centre during such a gesture; it sets the outline
     * to full or half opacity.
     */
    private boolean centerHighlighted;

    public ColorPickerView(final Context context) {
        super(context);
        initPaints();
    }

    public ColorPickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /** Linear interpolation helper. */
    private int interpolate(final int v0, final int v1, final float t) {
        // Rounds the blended value, e.g. v0=0, v1=255, t=0.5 gives 0+round(127.5)=128.
        return v0 + Math.round(t * (v1 - v0));
    }

    /**
     * Maps unit in [0,1] to evenly spaced palette stops; with 7 entries, unit 0.25 gives p=1.5, so
     * i=1 and t=0.5, halfway between pal[1] and pal[2].
     */
    private int colorAt(final int[] pal, final float unit) {
        if (unit <= 0) return pal[0];
        if (unit >= 1) return pal[pal.length - 1];

        // Values at or outside the ends were returned above, so i+1 is always inside the array.
        final float p = unit * (pal.length - 1);
        final int i = (int) p;
        final float t = p - i;

        final int a0 = pal[i];
        final int a1 = pal[i + 1];

        // Each ARGB channel is blended on its own.
        return Color.argb(
                interpolate(Color.alpha(a0), Color.alpha(a1), t),
                interpolate(Color.red(a0), Color.red(a1), t),
                interpolate(Color.green(a0), Color.green(a1), t),
                interpolate(Color.blue(a0), Color.blue(a1), t)
        );
    }

    private void initPaints() {
        // The first and last entries are equal so the ring has no seam where the sweep wraps.
        sweepColors = new int[] {
                0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
                0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
        };
        // Centred at the origin because onDraw translates the canvas to the view centre before
        // drawing.
        final SweepGradient s = new SweepGradient(0, 0, sweepColors, null);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(s);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(32);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStrokeWidth(5);
    }

    /**
     * This is the last colour picked from the ring or set through setInitialColor.
     */
    public int getSelectedColor() {
        return centerPaint.getColor();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Stroke width 32 gives r=184; the stroke spans 168 to 200, so the ring just fits the
        // 200-pixel half-size.
        final float r = 200 - ringPaint.getStrokeWidth() * 0.5f;

        canvas.translate(200, 200);

        canvas.drawOval(new RectF(-r, -r, r, r), ringPaint);
        canvas.drawCircle(0, 0, 70, centerPaint);

        if (inCenter) {
            final int color = centerPaint.getColor();
            // setAlpha changes the paint's colour, so the colour is saved and restored, and the
            // style is reset to FILL, after drawing the outline.
            centerPaint.setStyle(Paint.Style.STROKE);

            final int alpha = centerHighlighted ? 0xff : 0x80;
            centerPaint.setAlpha(alpha);

            // The outline is drawn at radius 75, just outside the 70-pixel centre circle.
            canvas.drawCircle(0, 0, 70 + centerPaint.getStrokeWidth(), centerPaint);

            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(color);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Always 400x400, whatever the parent allows, matching the fixed centre used in drawing
        // and touch handling.
        setMeasuredDimension(400, 400);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Coordinates are made relative to the wheel centre at (200,200).
        final float x = event.getX() - 200;
        final float y = event.getY() - 200;
        final boolean inCenter = Math.sqrt(x * x + y * y) <= 70;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.inCenter = inCenter;
                // A press in the centre only highlights; a press on the ring falls through and
                // picks a colour at once.
                if (inCenter) {
                    centerHighlighted = true;
                    invalidate();
                    break;
                }
                // a touch outside the center picks a color like a move does
            case MotionEvent.ACTION_MOVE:
                // Once a gesture starts in the centre, moving never changes the colour; it only
                // updates the highlight as the finger leaves or re-enters the circle.
                if (this.inCenter) {
                    if (centerHighlighted != inCenter) {
                        centerHighlighted = inCenter;
                        invalidate();
                    }
                } else {
                    float angle = (float) Math.atan2(y, x);
                    // need to turn angle [-PI ... PI] into unit [0....1]
                    final float unit = angle / 6.283185f;
                    // atan2 gives [-π,π], so unit is in [-0.5,0.5]; negatives are shifted by 1. A
                    // touch straight below the centre gives 0.25; straight above gives -0.25,
                    // which becomes 0.75.
                    final float p = unit < 0 ? unit + 1 : unit;

                    centerPaint.setColor(colorAt(sweepColors, p));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.inCenter) {
                    // Selection fires only when a press both started and ended inside the centre.
                    if (inCenter && colorChangedListener != null) {
                        colorChangedListener.onColorSelected(centerPaint.getColor());
                    }
                    this.inCenter = false;
                    invalidate();
                }
                break;
        }

        // Consumes every event so the view keeps getting MOVE and UP events for the gesture.
        return true;
    }

    public void setInitialColor(final int initialColor) {
        centerPaint.setColor(initialColor);
    }

    public void setOnColorChangedListener(final BrushSizeCallback listener) {
        this.colorChangedListener = listener;
    }
}
