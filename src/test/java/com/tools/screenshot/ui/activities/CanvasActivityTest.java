/*
 * Robolectric tests of CanvasActivity, opened through the Editors helper on a 200×100 white image.
 * One test sets the brush colour, size, shape, blur and opacity in the brush dialog, drags a
 * rectangle, undoes and redoes it, and enters text mode. It then saves and checks the saved size
 * and what the canvas draws. The other test checks that clear and back each need a confirming
 * press when there is a drawing. Editors.closeAll runs after every test.
 */
package com.tools.screenshot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.android.graphics.CanvasView;
import com.android.graphics.Drawer;
import com.android.graphics.Mode;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.widgets.ColorPickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawing screen as the viewer's edit action opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CanvasActivityTest {

    @After
    public void closeEditors() throws Exception {
        Editors.closeAll();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time is 0, the event time is the current uptime and metaState is 0.
        // dispatchTouchEvent sends the event through the view's own touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void drag(View view, float x1, float y1, float x2, float y2) {
        // Down, one move to the end point, then up: one straight stroke from (x1, y1) to (x2, y2).
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    @Test
    public void drawsWithTheBrushSettingsSwitchesToTextAndSaves() throws Exception {
        CanvasActivity draw = Editors.open(CanvasActivity.class, Editors.image(200, 100, Color.WHITE));
        CanvasView canvas = (CanvasView) draw.findViewById(R.id.view_canvas);

        shadowOf(draw).clickMenuItem(R.id.action_brush);
        AlertDialog brush = Editors.dialog();
        ColorPickerView picker = (ColorPickerView) brush.findViewById(R.id.color_picker);
        // a third of the way round the ring is blue
        touch(picker, MotionEvent.ACTION_DOWN, 200 - 92, 200 + 159);
        ((SeekBar) brush.findViewById(R.id.seek_bar_brush_size)).setProgress(12);
        ((Spinner) brush.findViewById(R.id.spinner_drawers)).setSelection(Drawer.RECTANGLE.ordinal());
        ((SeekBar) brush.findViewById(R.id.seek_bar_blur)).setProgress(2);
        ((SeekBar) brush.findViewById(R.id.seek_bar_opacity)).setProgress(200);
        Editors.settle();
        // OK applies the dialog: rectangle shape, blur 2 from progress 2, and opacity 200 from
        // progress 200.
        Editors.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Drawer.RECTANGLE, canvas.getDrawer());
        assertEquals(2f, canvas.getBlur(), 0);
        assertEquals(200, canvas.getOpacity());
        // In rectangle mode, the drag from (40, 30) to (120, 90) makes one rectangle with those
        // corners.
        drag(canvas, 40, 30, 120, 90);
        shadowOf(draw).clickMenuItem(R.id.action_undo);
        // Undo removes the only stroke, so the canvas is empty.
        assertFalse(canvas.hasContent());
        // Redo brings the rectangle back; the drawing checks at the end rely on it.
        shadowOf(draw).clickMenuItem(R.id.action_redo);

        shadowOf(draw).clickMenuItem(R.id.action_text_mode);
        ((EditText) Editors.dialog().findViewById(R.id.et_text)).setText("Hi");
        Editors.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Mode.TEXT, canvas.getMode());
        assertEquals("Hi", canvas.getText());
        // Entering text mode also shows a confirming toast.
        assertEquals(draw.getString(R.string.text_mode_enabled), ShadowToast.getTextOfLatestToast());

        shadowOf(draw).clickMenuItem(R.id.action_save);
        // Editors.save(0) gives the path of the first saved file, and its size must match the
        // canvas view's size.
        Bitmap saved = BitmapFactory.decodeFile(new Editors().save(0));
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(canvas.getHeight(), saved.getHeight());
        // Saving also finishes the screen.
        assertTrue(draw.isFinishing());
        // Robolectric's legacy canvas draws no pixels but records what is drawn: the redone
        // rectangle, 12 px, blue and see-through (200 of 255)
        Canvas shown = new Canvas();
        canvas.draw(shown);
        // Drawing the view into a fresh shadow canvas records exactly one path, the redone
        // rectangle.
        assertEquals(1, shadowOf(shown).getPathPaintHistoryCount());
        RectF rectangle = new RectF();
        shadowOf(shown).getDrawnPath(0).computeBounds(rectangle, true);
        assertEquals(new RectF(40, 30, 120, 90), rectangle);
        Paint paint = shadowOf(shown).getDrawnPathPaint(0);
        // The alpha byte is forced to FF so that only the RGB part is compared with blue; alpha is
        // checked on its own below.
        assertEquals(Color.BLUE, paint.getColor() | 0xFF000000);
        assertEquals(200, paint.getAlpha());
        // The stroke width of 12 comes from brush size progress 12.
        assertEquals(12f, paint.getStrokeWidth(), 0);
    }

    @Test
    public void clearAndBackWithADrawingAskFirst() throws Exception {
        CanvasActivity draw = Editors.open(CanvasActivity.class, Editors.image(200, 100, Color.WHITE));
        CanvasView canvas = (CanvasView) draw.findViewById(R.id.view_canvas);
        drag(canvas, 10, 10, 50, 50);

        shadowOf(draw).clickMenuItem(R.id.action_clear);
        // Clear only asks at first, so the drawing stays until OK is pressed.
        assertTrue(canvas.hasContent());
        Editors.press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(canvas.hasContent());

        drag(canvas, 10, 10, 50, 50);
        // Back with a drawing asks before leaving; the screen finishes only after OK.
        draw.onBackPressed();
        assertFalse(draw.isFinishing());
        Editors.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(draw.isFinishing());
    }
}
