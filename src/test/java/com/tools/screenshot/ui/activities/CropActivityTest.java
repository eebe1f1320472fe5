/*
 * Drives the crop screen under Robolectric on a one-colour PNG that Editors writes, opening it as
 * the viewer would. Menu items are clicked through the activity's shadow, and each list dialog is
 * answered by the enum ordinal of the choice, so the dialogs' rows must follow CropImageView's
 * enum order. A save goes through Editors.save, and the written file is then checked for folder,
 * name, format, size and the toast that reports it.
 */
package com.tools.screenshot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.isseiaoki.simplecropview.CropImageView;
import com.tools.screenshot.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The crop screen as the viewer's crop action opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /**
     * Runs after every test, so no crop screen from one test is still open when the next begins.
     */
    @After
    public void closeEditors() throws Exception {
        Editors.closeAll();
    }

    @Test
    public void rotatesCropsToTheChosenModeAndSaves() throws Exception {
        // as wide as the view, which holds it at its own size
        File source = Editors.image(320, 160, Color.RED);
        CropActivity crop = Editors.open(CropActivity.class, source);
        CropImageView cropView = (CropImageView) crop.findViewById(R.id.iv_crop);

        shadowOf(crop).clickMenuItem(R.id.action_grid_lines);
        Editors.pick(CropImageView.ShowMode.NOT_SHOW.ordinal());
        // Turning 320 by 160 gives 160 by 320, which the height check below relies on.
        shadowOf(crop).clickMenuItem(R.id.action_rotate);
        Bitmap turned = cropView.getCroppedBitmap();
        assertTrue(turned.getHeight() > turned.getWidth());
        shadowOf(crop).clickMenuItem(R.id.action_mode);
        Editors.pick(CropImageView.CropMode.RATIO_1_1.ordinal());
        shadowOf(crop).clickMenuItem(R.id.action_save);
        // Option 0 is the first row of the save dialog; the path comes from the bus event the save
        // posts.
        File saved = new File(new Editors().save(0));

        // The save writes a new file and keeps the source, and both sit in the same folder.
        assertTrue(saved.exists() && source.exists());
        assertEquals(source.getParentFile(), saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().matches("\\d{4}(_\\d+){6}_(AM|PM)\\.png"));
        // ISO-8859-1 maps each byte to one char, so the header compares byte for byte with the
        // start of the PNG signature.
        assertEquals("\u0089PNG", new String(ScreenCaptureTest.header(saved), "ISO-8859-1"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved.getAbsolutePath()));
        assertEquals(CropImageView.ShowMode.NOT_SHOW, cropView.getGuideShowMode());
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        // the largest square of the turned picture (a turned copy has no pixels in Robolectric's
        // legacy graphics)
        assertEquals(160, result.getWidth());
        assertEquals(160, result.getHeight());
        // A finished save also closes the screen.
        assertTrue(crop.isFinishing());
    }

    @Test
    public void customRatioIsSetOnlyFromTwoPositiveNumbers() throws Exception {
        CropActivity crop = Editors.open(CropActivity.class, Editors.image(300, 300, Color.BLUE));
        CropImageView cropView = (CropImageView) crop.findViewById(R.id.iv_crop);

        enterRatio(crop, "", "2");
        assertEquals("Please enter a valid number for x value", ShadowToast.getTextOfLatestToast());
        enterRatio(crop, "3", "0");
        // A zero y is refused too: the mode stays RATIO_FREE instead of turning custom.
        assertEquals(CropImageView.CropMode.RATIO_FREE, cropView.getCropMode());

        enterRatio(crop, "3", "2");
        Bitmap cropped = cropView.getCroppedBitmap();
        assertEquals(CropImageView.CropMode.RATIO_CUSTOM, cropView.getCropMode());
        // Width over height must be 3/2 = 1.5 within 0.02, whatever size the frame takes.
        assertEquals(1.5, cropped.getWidth() / (double) cropped.getHeight(), 0.02);
    }

    private static void enterRatio(CropActivity crop, String x, String y) throws Exception {
        shadowOf(crop).clickMenuItem(R.id.action_mode);
        // Picking the custom row opens the ratio dialog, which is then the latest dialog that
        // Editors.dialog returns.
        Editors.pick(CropImageView.CropMode.RATIO_CUSTOM.ordinal());
        ((EditText) Editors.dialog().findViewById(R.id.et_x)).setText(x);
        ((EditText) Editors.dialog().findViewById(R.id.et_y)).setText(y);
        Editors.press(AlertDialog.BUTTON_POSITIVE);
    }
}
