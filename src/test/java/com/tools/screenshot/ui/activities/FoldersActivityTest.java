/*
 * Checks the folders screen against PNGs that TestMedia writes into the emulated external storage,
 * under Pictures/Screenshots and DCIM/Camera. Each test writes its images, opens the screen
 * through open, then polls with TestMedia.waitFor until the RecyclerView's attached FolderView
 * cards match, because the list fills in after setup returns. Cards are read by position, and
 * their title, subtitle, cover and buttons stand for what the user sees. tearDown destroys the
 * controller that open sets.
 */
package com.tools.screenshot.ui.activities;

import static com.tools.screenshot.ui.activities.SettingsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.andexert.library.RippleView;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.adapters.FoldersAdapter;
import com.tools.screenshot.ui.widgets.FolderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.TestMedia;

/**
 * The folders screen (HomeActivity's "all images" item) on images in the emulated storage.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldersActivityTest {

    /**
     * Folder cards take their titles from these directories' names, Screenshots and Camera.
     */
    private File screenshots;
    private File camera;
    private ActivityController<FoldersActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Runs before any test writes an image or opens the screen.
        TestMedia.setUpMediaStore();
        File root = Environment.getExternalStorageDirectory();
        camera = new File(root, "DCIM/Camera");
        screenshots = new File(root, "Pictures/Screenshots");
    }

    @After
    public void tearDown() {
        // The fragment leaves the event bus, which outlives the test.
        controller.destroy();
        // Runs what the destroy posted, so none of it spills into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FoldersActivity open(boolean permitted) throws Exception {
        // Without the grant the screen takes its permission path instead of loading folders.
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        controller = Robolectric.buildActivity(FoldersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoldersActivity.class)).setup();
        TestMedia.settle();
        return controller.get();
    }

    /**
     * Only attached children are returned, in layout order, and each is cast to FolderView, so a
     * row of another type would fail the cast.
     */
    private static List<FolderView> cards(FoldersActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_folders);
        List<FolderView> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add((FolderView) list.getChildAt(i));
        }
        return cards;
    }

    @Test
    public void withoutPermissionTheGrantViewAsksAgainAndAGrantLoadsTheFolders() throws Exception {
        TestMedia.png(screenshots, "a.png", 20, 10, true);
        FoldersActivity activity = open(false);
        View grantView = activity.findViewById(R.id.view_grant_permission);
        assertEquals(View.VISIBLE, grantView.getVisibility());
        // Opening without the grant makes the screen request the permission itself.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);

        activity.findViewById(R.id.btn_grant_permissions).performClick();
        // A tap on the grant button issues a fresh request, seen as a different object from the
        // first.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is set before the result arrives, as the system would have done it.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Folders load after the result call returns, so the test waits for a card.
        TestMedia.waitFor(() -> !cards(activity).isEmpty());

        assertEquals(View.GONE, grantView.getVisibility());
        assertEquals("Screenshots", text(cards(activity).get(0), R.id.tv_title));
    }

    @Test
    public void listsEachFolderWithCoverNameAndCountAndTheCardOpensIt() throws Exception {
        TestMedia.png(camera, "c.png", 20, 10, true);
        TestMedia.png(screenshots, "a.png", 20, 10, true);
        TestMedia.png(screenshots, "b.png", 20, 10, true);
        // The media store may still list an image whose file is gone.
        File gone = TestMedia.png(new File(camera.getParentFile(), "Old"), "gone.png", 20, 10, true);
        // The delete must succeed, or the stale-entry case would not be tested.
        assertTrue(gone.delete());
        FoldersActivity activity = open(true);
        // Two cards, not three: the Old folder, whose only image is gone, gets none.
        TestMedia.waitFor(() -> cards(activity).size() == 2);

        List<FolderView> cards = cards(activity);
        assertEquals(2, cards.size());
        assertEquals("Screenshots", text(cards.get(0), R.id.tv_title));
        assertEquals("2 images", text(cards.get(0), R.id.tv_subtitle));
        assertEquals("Camera", text(cards.get(1), R.id.tv_title));
        // The subtitle keeps the plural even for one image.
        assertEquals("1 images", text(cards.get(1), R.id.tv_subtitle));
        // The cover is loaded later than the card, so the test waits for its drawable.
        TestMedia.waitFor(() -> ((ImageView) cards.get(0).findViewById(R.id.iv_cover)).getDrawable() != null);
        assertNotNull(((ImageView) cards.get(0).findViewById(R.id.iv_cover)).getDrawable());

        RippleView cover = (RippleView) cards.get(0).findViewById(R.id.rv_cover);
        cover.animateRipple(5, 5);
        // The ripple ends, and calls back, on a drawn frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888));
        // A hundred frames with 10 ms of looper time each give the ripple one second to end.
        for (int i = 0; i < 100; i++) {
            cover.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("EXTRA_MODE", 0));
        assertEquals(screenshots.getAbsolutePath(), next.getStringExtra("EXTRA_DIR_NAME"));

        // Once the ad row sits at row 1, the second folder is row 2.
        FoldersAdapter adapter = (FoldersAdapter) ((RecyclerView) activity.findViewById(R.id.rv_folders)).getAdapter();
        // A null ad is enough for the adapter to put its ad row in.
        adapter.onAdLoaded(null);
        // One-element array so the anonymous observer can write it; -1 stays if no removal is
        // reported.
        int[] removed = {-1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removed[0] = start;
            }
        });
        adapter.removeFolder(camera);
        // Camera was card 1 before the ad row; with the ad at 1 it is reported removed at 2.
        assertEquals(2, removed[0]);
    }

    @Test
    public void shareSendsTheFoldersImages() throws Exception {
        File a = TestMedia.png(screenshots, "a.png", 20, 10, true);
        File b = TestMedia.png(screenshots, "b.png", 20, 10, true);
        FoldersActivity activity = open(true);
        TestMedia.waitFor(() -> !cards(activity).isEmpty());

        cards(activity).get(0).findViewById(R.id.ib_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The stream lists b before a, the reverse of the order the files were written.
        assertEquals(Arrays.asList(Uri.fromFile(b), Uri.fromFile(a)),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenDeletesTheFolderAndTheListRefreshes() throws Exception {
        File kept = TestMedia.png(camera, "c.png", 20, 10, true);
        File a = TestMedia.png(screenshots, "a.png", 20, 10, true);
        FoldersActivity activity = open(true);
        TestMedia.waitFor(() -> cards(activity).size() == 2);

        cards(activity).get(0).findViewById(R.id.ib_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tap only asks: the file is still there until the dialog is confirmed.
        assertTrue(a.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming deletes the folder's files, and the list reloads to one card.
        TestMedia.waitFor(() -> cards(activity).size() == 1);

        assertFalse(a.exists());
        // Only the chosen folder's images go; the other folder's file stays.
        assertTrue(kept.exists());
        assertEquals("Camera", text(cards(activity).get(0), R.id.tv_title));
    }

    @Test
    public void withoutImagesTheNoImagesViewShowsUntilARefreshFindsSome() throws Exception {
        FoldersActivity activity = open(true);
        View noImages = activity.findViewById(R.id.view_no_images);
        // With no images at all the empty view shows instead of cards.
        assertEquals(View.VISIBLE, noImages.getVisibility());

        TestMedia.png(screenshots, "a.png", 20, 10, true);
        // The image is written after the screen opened, and the refresh item is what brings it
        // into the list.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        TestMedia.waitFor(() -> !cards(activity).isEmpty());

        assertEquals(View.GONE, noImages.getVisibility());
        assertEquals("Screenshots", text(cards(activity).get(0), R.id.tv_title));
    }
}
