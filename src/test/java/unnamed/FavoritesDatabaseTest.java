/*
 * Robolectric tests of the favourites database. Toggling a file adds it or removes it; the listing
 * drops favourites whose files no longer exist. A toggle returns false when the database file
 * cannot be opened.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FavoritesDatabaseTest {

    @Test
    public void togglesFavoritesAndDropsThoseWhoseFilesAreGone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getExternalFilesDir(null);
        File kept = new File(dir, "kept.png");
        File gone = new File(dir, "gone.png");
        assertTrue(kept.createNewFile());
        assertTrue(gone.createNewFile());
        FavoritesDatabase db = new FavoritesDatabase(context);

        // toggleFavorite returns true on a successful write, both when adding here and when
        // removing below.
        assertTrue(db.toggleFavorite(kept));
        assertTrue(db.toggleFavorite(gone));
        assertTrue(db.isFavorite(kept));

        assertTrue(gone.delete());
        // The listing skips the deleted file, and after that isFavoritePath is false for it as
        // well.
        assertEquals(Collections.singletonList(kept), db.getFavorites());
        assertFalse(db.isFavoritePath(gone.getAbsolutePath()));

        assertTrue(db.toggleFavorite(kept));
        assertFalse(db.isFavorite(kept));
        assertTrue(db.getFavorites().isEmpty());
    }

    @Test
    public void aToggleOnADatabaseThatCannotOpenFails() {
        Context context = RuntimeEnvironment.getApplication();
        // A directory sitting at the database path keeps the database from opening, so the toggle
        // returns false instead of throwing.
        assertTrue(context.getDatabasePath("Images.db").mkdirs());
        assertFalse(new FavoritesDatabase(context).toggleFavoritePath("/sdcard/Pictures/a.png"));
    }
}
