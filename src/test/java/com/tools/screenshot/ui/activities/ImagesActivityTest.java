/*
 * Drives the image grid through Robolectric in three modes: 0 lists every image on storage, 1 one
 * folder and 2 the favourites. Each test writes its PNGs into the emulated DCIM/Camera and
 * Pictures/Screenshots folders. The open helper builds the intent the app itself would send,
 * stores the controller for tearDown and waits for loading. Three readers then report the
 * adapter's file list, a bound cell view and whether a toolbar item is visible. Tests act through
 * taps, long presses, menu items and dialogs, then check the list, the disk, the selection marks,
 * the menu state, started intents and finishing.
 */
package com.tools.screenshot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.adapters.ImagesAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FavoritesDatabase;
import unnamed.TestMedia;

/**
 * The image grid in its three modes, on images in the emulated storage.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesActivityTest {

    private File screenshots;
    private File camera;
    /**
     * Null until a grid is opened; tearDown skips the lifecycle while it is null, and a test whose
     * grid finishes during create resets it to null.
     */
    private ActivityController<ImagesActivity> controller;

    @Before
    public void setUp() {
        TestMedia.setUpMediaStore();
        File root = Environment.getExternalStorageDirectory();
        camera = new File(root, "DCIM/Camera");
        screenshots = new File(root, "Pictures/Screenshots");
        // Storage access is granted for every test; the one that needs it refused denies it
        // afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // The fragment leaves the event bus, which outlives the test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs main-looper work queued by the destroy inside this test rather than in the next
        // one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The grid as the app opens it: HomeActivity's intents for modes 0 and 2, a folder card's for 1.
     */
    private ImagesActivity open(int mode, String dir) throws Exception {
        Intent intent;
        if (mode == 1) {
            // For a folder the intent comes from ImagesActivity.start called on a throwaway host
            // activity, so it carries the extras a folder card sends. Robolectric records that
            // intent instead of launching it.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ImagesActivity.start(host, dir);
            intent = shadowOf(host).getNextStartedActivity();
        } else {
            // Modes 0 and 2 need only EXTRA_MODE.
            intent = new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class).putExtra("EXTRA_MODE", mode);
        }
        // setup takes the grid through create, start and resume, and settle waits for its
        // background load.
        controller = Robolectric.buildActivity(ImagesActivity.class, intent).setup();
        TestMedia.settle();
        return controller.get();
    }

    private static RecyclerView grid(ImagesActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /**
     * Reads through the adapter's getFile rather than the views, so it keeps the adapter's order
     * and includes items not laid out.
     */
    private static List<File> files(ImagesActivity activity) {
        ImagesAdapter adapter = (ImagesAdapter) grid(activity).getAdapter();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            files.add(adapter.getFile(i));
        }
        return files;
    }

    private static View cell(ImagesActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder,
        // which would throw here.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(ImagesActivity activity, int itemId) {
        // Idles first so a queued menu invalidation has run before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(itemId).isVisible();
    }

    @Test
    public void modesShowAllImagesOneFolderOrTheFavourites() throws Exception {
        File a = TestMedia.png(screenshots, "a.png", 20, 10, false);
        File c = TestMedia.png(camera, "c.png", 20, 10, false);
        // Hidden folders and other files are no images of the grid.
        TestMedia.png(new File(camera, ".thumbnails"), "t.png", 20, 10, false);
        assertTrue(new File(camera, "notes.txt").createNewFile());
        ImagesActivity all = open(0, null);
        assertEquals("All images", all.getTitle().toString());
        assertEquals(2, files(all).size());
        assertTrue(files(all).containsAll(Arrays.asList(a, c)));
        // Destroys this grid before the next open overwrites the controller field.
        tearDown();

        ImagesActivity folder = open(1, screenshots.getAbsolutePath());
        // The title is the folder's last path segment.
        assertEquals("Screenshots", folder.getTitle().toString());
        assertEquals(Arrays.asList(a), files(folder));
        tearDown();

        // Marks c as a favourite before mode 2 is opened, so the favourites list holds only c.
        new FavoritesDatabase(RuntimeEnvironment.getApplication()).toggleFavorite(c);
        ImagesActivity favourites = open(2, null);
        assertEquals("Favorites", favourites.getTitle().toString());
        assertEquals(Arrays.asList(c), files(favourites));
    }

    @Test
    public void closesWithoutAFolderNameOrWithoutStorageAccess() throws Exception {
        // Mode 1 without EXTRA_DIR_NAME; create alone is enough for the grid to finish with a
        // toast.
        controller = Robolectric.buildActivity(ImagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class).putExtra("EXTRA_MODE", 1)).create();
        assertTrue(controller.get().isFinishing());
        assertEquals("Invalid image path", ShadowToast.getTextOfLatestToast());
        // Reset so tearDown does not drive pause, stop and destroy on a grid that already
        // finished.
        controller = null;

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImagesActivity activity = open(0, null);
        // While the permission answer is pending the grid stays open; a denial delivered for
        // request code 1 then finishes it.
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapOpensTheViewerOnThatImageAndItsChangesReloadTheGrid() throws Exception {
        File a = TestMedia.png(screenshots, "a.png", 20, 10, false);
        ImagesActivity activity = open(1, screenshots.getAbsolutePath());

        // A tap starts the viewer for a result with request code 1, passing mode 1 and the tapped
        // file's path.
        cell(activity, 0).performClick();

        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, next.requestCode);
        assertEquals(ImageDetailsActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1, next.intent.getIntExtra("EXTRA_MODE", 0));
        assertEquals(a.getAbsolutePath(), next.intent.getStringExtra("EXTRA_FILE_NAME"));

        // The viewer deleted the image and says so.
        assertTrue(a.delete());
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        TestMedia.waitFor(() -> files(activity).isEmpty());
        assertTrue(files(activity).isEmpty());
    }

    @Test
    public void longPressSelectsSelectAllAndBackClearsTheSelectionBeforeLeaving() throws Exception {
        TestMedia.png(screenshots, "a.png", 20, 10, false);
        TestMedia.png(screenshots, "b.png", 20, 10, false);
        ImagesActivity activity = open(1, screenshots.getAbsolutePath());
        // Select-all is hidden until something is selected.
        assertFalse(shown(activity, R.id.action_select_all));
        // Menu icons take the action bar's icon size, 24dp.
        assertEquals((int) (24 * activity.getResources().getDisplayMetrics().density),
                ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_sort).getIcon().getIntrinsicHeight());

        // A long press selects only the pressed cell and shows its check mark; the menu swaps sort
        // for select-all.
        cell(activity, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cell(activity, 0).findViewById(R.id.itv_done).getVisibility());
        assertEquals(View.GONE, cell(activity, 1).findViewById(R.id.itv_done).getVisibility());
        assertTrue(shown(activity, R.id.action_select_all));
        assertFalse(shown(activity, R.id.action_sort));

        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cell(activity, 1).findViewById(R.id.itv_done).getVisibility());

        // The first back press only clears the selection and brings sort back; the second one
        // leaves.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, cell(activity, 0).findViewById(R.id.itv_done).getVisibility());
        assertTrue(shown(activity, R.id.action_sort));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAsksThenTheGridDropsTheSelection() throws Exception {
        File a = TestMedia.png(screenshots, "a.png", 20, 10, false);
        File b = TestMedia.png(screenshots, "b.png", 20, 10, false);
        ImagesActivity activity = open(1, screenshots.getAbsolutePath());
        // The position is looked up in the list, so the test does not depend on the grid's sort
        // order.
        int position = files(activity).indexOf(a);
        cell(activity, position).performLongClick();

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(a.exists());
        // The file is still on disk until the dialog is confirmed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestMedia.waitFor(() -> files(activity).size() == 1);

        assertFalse(a.exists());
        assertEquals(Arrays.asList(b), files(activity));
    }

    @Test
    public void shareSendsTheSelectedImages() throws Exception {
        File a = TestMedia.png(screenshots, "a.png", 20, 10, false);
        TestMedia.png(screenshots, "b.png", 20, 10, false);
        ImagesActivity activity = open(1, screenshots.getAbsolutePath());
        cell(activity, files(activity).indexOf(a)).performLongClick();

        shadowOf(activity).clickMenuItem(R.id.action_share);

        // ACTION_SEND_MULTIPLE is used even for a single selected image, and it sits inside a
        // chooser intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(a)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sortsByNameSizeOrDateEitherWay() throws Exception {
        File b = TestMedia.png(screenshots, "b.png", 10, 10, false);
        File c = TestMedia.png(screenshots, "c.png", 90, 90, false);
        File a = TestMedia.png(screenshots, "a.png", 40, 40, false);
        long now = System.currentTimeMillis();
        // The files are written out of name order, with c oldest, then a, and b newest, while the
        // pixel sizes go b, a, c from small to large; each key therefore yields its own order.
        assertTrue(c.setLastModified(now - 20000) && a.setLastModified(now - 10000) && b.setLastModified(now));
        ImagesActivity activity = open(1, screenshots.getAbsolutePath());

        // The dialog lists: date (asc, desc), name (asc, desc), size (asc, desc).
        int[] choices = {3, 4, 0, 2, 5, 1};
        List<List<File>> expected = Arrays.asList(Arrays.asList(c, b, a), Arrays.asList(b, a, c),
                Arrays.asList(c, a, b), Arrays.asList(a, b, c), Arrays.asList(c, a, b), Arrays.asList(b, a, c));
        for (int i = 0; i < choices.length; i++) {
            shadowOf(activity).clickMenuItem(R.id.action_sort);
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            list.performItemClick(null, choices[i], choices[i]);
            // Advances the main looper 200 ms so work queued after the choice has run before the
            // list is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals("choice " + choices[i], expected.get(i), files(activity));
        }
    }

    @Test
    public void refreshFindsNewImagesAndAnEmptyGridSaysSo() throws Exception {
        ImagesActivity activity = open(1, screenshots.getAbsolutePath());
        View empty = activity.findViewById(R.id.tv_empty_msg);
        // An empty folder shows the empty message.
        assertEquals(View.VISIBLE, empty.getVisibility());

        File a = TestMedia.png(screenshots, "a.png", 20, 10, false);
        // Refresh rescans the folder, so the file added after opening appears and the empty
        // message hides.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        TestMedia.waitFor(() -> !files(activity).isEmpty());

        assertEquals(Arrays.asList(a), files(activity));
        assertEquals(View.GONE, empty.getVisibility());
    }
}
