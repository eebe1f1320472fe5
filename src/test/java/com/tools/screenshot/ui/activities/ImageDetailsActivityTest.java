/*
 * Drives the image viewer through Robolectric on three 20 x 10 PNGs written into the emulated
 * Pictures/Screenshots folder. Most tests open the middle one, b.png, through the intent factory
 * the grid uses. They then click toolbar items, dialog buttons or the edit button, and check the
 * files on disk, the page the pager shows, toasts, started intents and the result code. Every test
 * assigns the shared controller field, because tearDown drives the rest of its lifecycle.
 * Asynchronous loading is waited out with TestMedia.settle and waitFor, and the page shown is read
 * from the visible fragment's image-path argument.
 */
package com.tools.screenshot.ui.activities;

import static com.tools.screenshot.ui.activities.HomeActivityTest.click;
import static com.tools.screenshot.ui.fragments.TriggersFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.iconify.fonts.MaterialIcons;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.fragments.ImageDetailsFragment;
import com.tools.screenshot.ui.widgets.CustomViewPager;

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
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.EventBus;
import unnamed.FavoritesDatabase;
import unnamed.TestMedia;

/**
 * The image viewer, opened as the grid opens it, on a folder of images in the emulated storage.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailsActivityTest {

    private File folder;
    /**
     * The middle image, kept so tests can check on disk that it was renamed or deleted and compare
     * its path and URI with what the viewer hands out.
     */
    private File b;
    /**
     * Set by open or directly by a test; tearDown calls pause, stop and destroy on it, so it must
     * not be null when a test ends.
     */
    private ActivityController<ImageDetailsActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUpMediaStore();
        // Storage access is granted up front; the one test that needs it refused denies it again
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        // Named a, b and c so that b has a neighbour on both sides; the info test reads these
        // dimensions back as "20 x 10".
        TestMedia.png(folder, "a.png", 20, 10, true);
        b = TestMedia.png(folder, "b.png", 20, 10, true);
        TestMedia.png(folder, "c.png", 20, 10, true);
    }

    @After
    public void tearDown() {
        // The viewer leaves the event bus, which outlives the test.
        controller.pause().stop().destroy();
        // Runs main-looper work queued by the destroy inside this test rather than leaving it for
        // the next one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Mode 1 is the one-folder mode the grid sends on a tap, with no fourth argument. setup takes
     * the activity through create, start and resume, and settle lets page and image loading finish
     * before the activity is returned.
     */
    private ImageDetailsActivity open(File file) throws Exception {
        Intent intent = ImageDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), 1, file, null);
        controller = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup();
        TestMedia.settle();
        return controller.get();
    }

    /**
     * Cast to the app's own pager class; only its adapter count and current item are read.
     */
    private static CustomViewPager pager(ImageDetailsActivity activity) {
        return (CustomViewPager) activity.findViewById(R.id.view_pager);
    }

    /**
     * The page shown: the pager's primary fragment.
     */
    private static Fragment current(ImageDetailsActivity activity) {
        // Several page fragments can be attached at once, so the user-visible hint picks the one
        // in front; the first match wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageDetailsFragment && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    private static String shown(ImageDetailsActivity activity) {
        Fragment page = current(activity);
        // Returns an empty string instead of null, so waitFor conditions can call matches or
        // endsWith while no page is up.
        return page == null ? "" : page.getArguments().getString("EXTRA_IMAGE_PATH");
    }

    @Test
    public void pagesThroughTheFoldersImages() throws Exception {
        ImageDetailsActivity activity = open(b);
        assertEquals(b.getAbsolutePath(), shown(activity));
        assertEquals(3, pager(activity).getAdapter().getCount());

        // Steps one page forward with wrap-around: index 1 goes to 2 and index 2 wraps to 0.
        // Either way the new page is a or c, which the wait below accepts without depending on the
        // pager's order.
        int next = (pager(activity).getCurrentItem() + 1) % 3;
        pager(activity).setCurrentItem(next);
        // The pattern accepts any path ending in a.png or c.png; the unescaped dot matches any
        // character.
        TestMedia.waitFor(() -> shown(activity).matches(".*[ac].png"));
        String page = shown(activity);
        assertNotEquals(b.getAbsolutePath(), page);
        assertEquals(folder.getAbsolutePath(), new File(page).getParent());
        // The bitmap arrives after the page itself, so its drawable is awaited separately.
        ImageView image = (ImageView) current(activity).getView().findViewById(R.id.iv_screenshot);
        TestMedia.waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void aMissingImageClosesTheViewerWithAMessage() throws Exception {
        // Never created, so the viewer must reject it while starting.
        File missing = new File(folder, "missing.png");
        controller = Robolectric.buildActivity(ImageDetailsActivity.class,
                ImageDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), 1, missing, null)).setup();
        // Checked straight after setup without settling, so the finish and the toast happen during
        // setup.
        assertTrue(controller.get().isFinishing());
        // The toast is the absolute path, a newline, then the message.
        assertEquals(missing.getAbsolutePath() + "\nFile does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameRenamesTheFileAndThePagerFollows() throws Exception {
        ImageDetailsActivity activity = open(b);

        shadowOf(activity).clickMenuItem(R.id.action_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's field starts with the base name without its extension, "b" for b.png.
        EditText name = find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals("b", name.getText().toString());
        name.setText("trip");
        // Confirming keeps the extension, so "trip" becomes trip.png; the wait is on the path,
        // since the page is rebuilt after the rename.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        TestMedia.waitFor(() -> shown(activity).endsWith("trip.png"));

        File renamed = new File(folder, "trip.png");
        assertFalse(b.exists());
        assertTrue(renamed.exists());
        assertEquals(renamed.getAbsolutePath(), shown(activity));
        // The count stays 3 because the file is replaced, not added or removed.
        assertEquals(3, pager(activity).getAdapter().getCount());
        // RESULT_OK is what the grid test treats as a sign to reload its list.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void deleteRemovesTheImageAndTheLastOneClosesTheViewer() throws Exception {
        ImageDetailsActivity activity = open(b);

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // After the deletion the pager moves to a neighbour, a or c, with no fixed choice of
        // which.
        TestMedia.waitFor(() -> shown(activity).matches(".*[ac].png"));

        assertFalse(b.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pager(activity).getAdapter().getCount());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Deletes the two remaining images, settling between them so each dialog belongs to the
        // page then shown; with none left the viewer finishes with "No images found".
        for (int i = 0; i < 2; i++) {
            shadowOf(activity).clickMenuItem(R.id.action_delete);
            click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
            TestMedia.settle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("No images found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndSetAsHandTheImageToOtherApps() throws Exception {
        ImageDetailsActivity activity = open(b);

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(b), share.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(activity).clickMenuItem(R.id.action_set_as);
        Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.fromFile(b), setAs.getData());
    }

    @Test
    public void infoShowsNameDateTimeResolutionSizeAndLocation() throws Exception {
        ImageDetailsActivity activity = open(b);

        shadowOf(activity).clickMenuItem(R.id.action_info);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Date and time use the default locale's medium formats, so the expectations use the same
        // DateFormat instances rather than fixed strings.
        Date modified = new Date(b.lastModified());
        assertEquals("b.png", text(dialog, R.id.tv_file_name));
        assertEquals(DateFormat.getDateInstance().format(modified), text(dialog, R.id.tv_date));
        assertEquals(DateFormat.getTimeInstance().format(modified), text(dialog, R.id.tv_time));
        assertEquals("20 x 10", text(dialog, R.id.tv_resolution));
        // The size is the raw byte count followed by " bytes", with no unit scaling.
        assertEquals(b.length() + " bytes", text(dialog, R.id.tv_size));
        assertEquals(folder.getAbsolutePath(), text(dialog, R.id.tv_loc));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void galleryOpensThatFoldersGrid() throws Exception {
        ImageDetailsActivity activity = open(b);

        // Gallery starts the grid in one-folder mode (1) on the image's parent folder and finishes
        // the viewer.
        shadowOf(activity).clickMenuItem(R.id.action_gallery);

        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(1, grid.getIntExtra("EXTRA_MODE", 0));
        assertEquals(folder.getAbsolutePath(), grid.getStringExtra("EXTRA_DIR_NAME"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouriteGoesOnAndOffWithItsToastAndIcon() throws Exception {
        ImageDetailsActivity activity = open(b);
        // A second handle on the favourites store, used to check from outside what the menu item
        // wrote.
        FavoritesDatabase favorites = new FavoritesDatabase(activity);

        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertTrue(favorites.isFavorite(b));
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        // The icon is an Iconify font glyph, so it is identified by the character it draws: the
        // filled heart when the image is a favourite, the outline when it is not.
        assertEquals(MaterialIcons.md_favorite.character(), favoriteGlyph(activity));

        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertFalse(favorites.isFavorite(b));
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(MaterialIcons.md_favorite_border.character(), favoriteGlyph(activity));
    }

    /**
     * The glyph the favourite item's icon draws.
     */
    private static char favoriteGlyph(ImageDetailsActivity activity) {
        // Idles first so the menu invalidation queued by the toggle has rebuilt the icon before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Drawable icon = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favorite).getIcon();
        Canvas canvas = new Canvas();
        // Bounds give the drawable a size to draw into. Robolectric's shadow canvas records text
        // draws, and the first character of the first recorded text is the glyph.
        icon.setBounds(0, 0, 48, 48);
        icon.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).text.charAt(0);
    }

    @Test
    public void editBeforeAnyImageHasLoadedSaysThereIsNone() throws Exception {
        // With storage refused, mode 0 and no file, no image ever loads, so the edit button has
        // nothing to act on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(ImageDetailsActivity.class,
                ImageDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), 0, null, null)).setup();
        // The edit button is a view in the layout, not a toolbar menu item, so it is clicked
        // directly.
        controller.get().findViewById(R.id.action).performClick();
        assertEquals("No images found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEditChooserStartsFiltersDrawingOrOtherApps() throws Exception {
        ImageDetailsActivity activity = open(b);
        String[] screens = {GpuImageFiltersActivity.class.getName(), CanvasActivity.class.getName()};

        // Choices 0 and 1 start the filter and drawing screens with the path in EXTRA_FILE_NAME;
        // choice 2 starts a chooser for ACTION_EDIT on the file's URI with request code 3.
        for (int choice = 0; choice < 3; choice++) {
            activity.findViewById(R.id.action).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, choice, choice);
            // Each call removes the intent it returns, so every loop pass reads the one its own
            // choice started.
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (choice < 2) {
                assertEquals(screens[choice], next.intent.getComponent().getClassName());
                assertEquals(b.getAbsolutePath(), next.intent.getStringExtra("EXTRA_FILE_NAME"));
            } else {
                assertEquals(3, next.requestCode);
                Intent edit = next.intent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_EDIT, edit.getAction());
                assertEquals(Uri.fromFile(b), edit.getData());
            }
        }
    }

    @Test
    public void anEditedCopyComingBackIsShown() throws Exception {
        ImageDetailsActivity activity = open(b);
        // A 10 x 10 copy saved beside the original, as an editor would save its result.
        File cropped = TestMedia.png(folder, "b_cropped.png", 10, 10, true);

        // The crop, draw and filter screens post the saved file's path when they close.
        EventBus.getDefault().post(cropped.getAbsolutePath());
        TestMedia.waitFor(() -> cropped.getAbsolutePath().equals(shown(activity)));

        assertEquals(cropped.getAbsolutePath(), shown(activity));
        // Four is the three originals plus the copy: the folder is reloaded and the pager moves to
        // the posted path.
        assertEquals(4, pager(activity).getAdapter().getCount());
    }

    @Test
    public void printOpensTheDialogPageWhichGetsTheImageAndClosesOnItsMessage() throws Exception {
        ImageDetailsActivity activity = open(b);
        shadowOf(activity).clickMenuItem(R.id.action_print);
        // Robolectric records the started intent without launching it, so the print screen is
        // built from that intent by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PrintDialogActivity print = Robolectric.buildActivity(PrintDialogActivity.class, intent).setup().get();
        WebView webView = (WebView) print.findViewById(R.id.webview);
        assertEquals("https://www.google.com/cloudprint/dialog.html", shadowOf(webView).getLastLoadedUrl());

        // The page has loaded: the client hands it the document and listens for its messages.
        List<String> scripts = new ArrayList<>();
        // A WebView whose loadUrl only records what it is given, so the scripts the client injects
        // can be read back in order.
        WebView page = new WebView(print) {
            @Override
            public void loadUrl(String url) {
                scripts.add(url);
            }
        };
        // Calls the client's page-finished callback on the recording view; it must first inject
        // setPrintDocument and then the onPostMessage listener.
        shadowOf(webView).getWebViewClient().onPageFinished(page, shadowOf(webView).getLastLoadedUrl());
        assertTrue(scripts.get(0).contains("setPrintDocument"));
        assertTrue(scripts.get(1).contains("onPostMessage"));

        // What the page reads through window.AndroidPrintDialog.
        PrintDialogJsBridge bridge = (PrintDialogJsBridge) shadowOf(webView).getJavascriptInterface("AndroidPrintDialog");
        assertEquals("image/*", bridge.getType());
        assertEquals("b.png", bridge.getTitle());
        // The bridge serves the file's own bytes, Base64-encoded, with an image MIME type and the
        // file name as title.
        assertTrue(Arrays.equals(Files.readAllBytes(b.toPath()), Base64.decode(bridge.getContent(), Base64.DEFAULT)));
        // The close message from the page finishes the print screen.
        bridge.onPostMessage("cp-dialog-on-close");
        assertTrue(print.isFinishing());
    }
}
