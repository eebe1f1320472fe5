/*
 * Checks the filters screen, opened through Editors on a one-colour PNG, with the image view's
 * renderer replaced by ShadowGPUImageView so that the applied filters can be read from its filter
 * field. Filters are added through the action button's list, picked by FilterType ordinal, and the
 * applied-filters dialog is used to remove or clear them.
 */
package com.tools.screenshot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tools.screenshot.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;

import unnamed.FilterType;

/**
 * The filters screen as the viewer's edit action opens it; GPUImageView's renderer is stood in
 * for by ShadowGPUImageView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGPUImageView.class)
public class GpuImageFiltersActivityTest {

    /**
     * Runs after each test so no filters screen stays open into the next.
     */
    @After
    public void closeEditors() throws Exception {
        Editors.closeAll();
    }

    /**
     * The list rows must follow FilterType's order, since the ordinal is the row picked.
     */
    private static void choose(GpuImageFiltersActivity filters, FilterType type) throws Exception {
        filters.findViewById(R.id.action).performClick();
        Editors.pick(type.ordinal());
    }

    /**
     * The view's filter is read as a GPUImageFilterGroup and its members returned.
     */
    private static List<GPUImageFilter> applied(ShadowGPUImageView view) {
        return ((GPUImageFilterGroup) view.filter).getFilters();
    }

    @Test
    public void appliesChosenFiltersAndSaves() throws Exception {
        // as wide as the view, so that it is shown unscaled (a scaled copy has no pixels in
        // Robolectric's legacy graphics)
        GpuImageFiltersActivity filters = Editors.open(GpuImageFiltersActivity.class, Editors.image(320, 160, Color.GREEN));
        ShadowGPUImageView view = Shadow.extract(filters.findViewById(R.id.gpuimage_view));
        View adjuster = filters.findViewById(R.id.adjuster_parent);

        // Contrast can be tuned, so its adjuster shows and the toolbar takes the filter's name.
        choose(filters, FilterType.CONTRAST);
        assertEquals(View.VISIBLE, adjuster.getVisibility());
        assertEquals("Contrast", ((Toolbar) filters.findViewById(R.id.toolbar)).getTitle().toString());
        choose(filters, FilterType.GRAYSCALE);
        // Grayscale has nothing to tune, so the adjuster hides again.
        assertEquals(View.GONE, adjuster.getVisibility());
        shadowOf(filters).clickMenuItem(R.id.action_filters_applied);
        // Ticking the first applied filter, contrast, and confirming takes it out, leaving
        // grayscale alone.
        Editors.pick(0);
        Editors.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, applied(view).size());
        assertTrue(applied(view).get(0) instanceof GPUImageGrayscaleFilter);

        shadowOf(filters).clickMenuItem(R.id.action_save);
        String saved = new Editors().save(0);
        // The saved pixel at (10,10) is expected to still read pure green.
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(saved).getPixel(10, 10));
        assertTrue(filters.isFinishing());
    }

    @Test
    public void undoRemovesTheLastFilterBackAsksAndClearAllRestartsEmpty() throws Exception {
        File image = Editors.image(200, 100, Color.GREEN);
        GpuImageFiltersActivity filters = Editors.open(GpuImageFiltersActivity.class, image);
        ShadowGPUImageView view = Shadow.extract(filters.findViewById(R.id.gpuimage_view));
        choose(filters, FilterType.CONTRAST);
        choose(filters, FilterType.SEPIA);

        // The snackbar's action undoes the last filter, sepia, leaving contrast.
        filters.findViewById(R.id.snackbar_action).performClick();
        assertEquals(1, applied(view).size());
        assertTrue(applied(view).get(0) instanceof GPUImageContrastFilter);
        filters.onBackPressed();
        // Back with filters applied asks instead of leaving at once.
        assertFalse(filters.isFinishing());
        Editors.press(AlertDialog.BUTTON_NEGATIVE);

        shadowOf(filters).clickMenuItem(R.id.action_filters_applied);
        // The negative button of the applied-filters dialog clears all: the screen finishes and
        // starts itself again on the same file.
        Editors.press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(filters.isFinishing());
        Intent restart = shadowOf(filters).getNextStartedActivity();
        assertEquals(GpuImageFiltersActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), restart.getStringExtra("EXTRA_FILE_NAME"));
    }
}
