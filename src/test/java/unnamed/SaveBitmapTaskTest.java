/*
 * Robolectric tests of saving from an editor. The save menu opens an option dialog, and option 1
 * writes a new file and deletes the source. The chosen option is preselected the next time in the
 * same editor but not in another one. A failed write shows a toast and leaves the editor open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.CanvasActivity;
import com.tools.screenshot.ui.activities.CropActivity;
import com.tools.screenshot.ui.activities.Editors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Saving an edit (shared by the three editors), here from the crop screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveBitmapTaskTest {

    @After
    public void closeEditors() throws Exception {
        // Editors opened by a test are closed after it, so the next test starts with none left
        // over.
        Editors.closeAll();
    }

    private static String saveCrop(File source, int option) throws Exception {
        // The editor must be open and its save menu clicked before Editors.save can pick an option
        // in the dialog.
        CropActivity crop = Editors.open(CropActivity.class, source);
        shadowOf(crop).clickMenuItem(R.id.action_save);
        return new Editors().save(option);
    }

    @Test
    public void saveAndDeleteOriginalIsRememberedForThatEditorOnly() throws Exception {
        File source = Editors.image(120, 80, Color.RED);
        File saved = new File(saveCrop(source, 1));
        assertFalse(source.exists());
        assertTrue(saved.exists());

        CropActivity crop = Editors.open(CropActivity.class, saved);
        shadowOf(crop).clickMenuItem(R.id.action_save);
        // Reopening the crop editor preselects option 1, while the canvas editor below still
        // preselects 0.
        assertEquals(1, Editors.dialog().getListView().getCheckedItemPosition());
        CanvasActivity draw = Editors.open(CanvasActivity.class, saved);
        shadowOf(draw).clickMenuItem(R.id.action_save);
        assertEquals(0, Editors.dialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void failedSaveSaysSoAndKeepsTheEditorOpen() throws Exception {
        File source = Editors.image(120, 80, Color.RED);
        CropActivity crop = Editors.open(CropActivity.class, source);
        // the folder goes away while the editor is open
        source.delete();
        source.getParentFile().delete();
        shadowOf(crop).clickMenuItem(R.id.action_save);

        // A failed save returns null, and the editor must not be finishing.
        assertNull(new Editors().save(0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(crop.getString(R.string.failed_to_save_image)));
        assertFalse(crop.isFinishing());
    }
}
