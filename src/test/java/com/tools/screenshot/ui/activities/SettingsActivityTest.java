/*
 * Opens SettingsActivity the way a user does, from the home drawer, then works each setting and
 * checks three things: the stored preference, the text shown, and the effect elsewhere in the app.
 * build sets up every activity, keeps its controller for tearDown and idles 500 ms of looper time.
 * started and handBack share the request field to answer a screen started for a result. choose and
 * text are small helpers for list dialogs and text views. setUp writes PREF_TEST_FOR_ROOT before
 * any screen exists. tearDown destroys every screen and restores the default locale the language
 * test changes.
 */
package com.tools.screenshot.ui.activities;

import static com.tools.screenshot.ui.activities.HomeActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.tools.screenshot.R;
import com.tools.screenshot.services.ScreenshotTriggersService;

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
import java.util.List;
import java.util.Locale;

import ab.androidcommons.ui.activities.SelectThemeActivity;
import unnamed.Prefs;
import unnamed.ScreenshotUtils;

/**
 * The settings screen, opened from the home drawer: its check rows, save location, format, theme
 * and language, and its ad.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Every controller built in a test, so tearDown can take each activity through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * The default locale captured at construction, restored after the language test switches it.
     */
    private final Locale locale = Locale.getDefault();
    private Application app;
    private Prefs prefs;
    private HomeActivity home;
    private ShadowActivity.IntentForResult request;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new Prefs(app);
        // Written before any screen is built; tests that need a rooted device set
        // PREF_IS_DEV_ROOTED themselves.
        prefs.putBoolean("PREF_TEST_FOR_ROOT", false);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Follows the framework's teardown order, so destroy callbacks run as they would on a
            // device.
            controller.pause().stop().destroy();
        }
        // Runs callbacks posted by those destroys before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
        Locale.setDefault(locale);
    }

    private <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Lets work delayed up to half a second after setup run before the screen is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller.get();
    }

    /** The home screen, then its drawer's settings item. */
    private SettingsActivity openSettings() {
        home = build(HomeActivity.class, null);
        HomeActivityTest.select(home, R.id.action_settings);
        // Settings is started for a result, so its intent is taken from the result queue.
        return build(SettingsActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
    }

    /** The screen the settings fragment started for its result. */
    private <T extends Activity> T started(Activity settings, Class<T> type) {
        // Saved in the field so that handBack answers this same request.
        request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        return build(type, request.intent);
    }

    /** Hands the finished screen's result back to the settings screen. */
    private void handBack(Activity settings, Activity screen) {
        assertTrue(screen.isFinishing());
        // Needs a prior call to started, since request holds the intent being answered.
        shadowOf(settings).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(Dialog dialog, int position) {
        ListView list = ((AlertDialog) dialog).getListView();
        // getChildAt counts visible rows, so it matches position only while the list is
        // unscrolled. The positive button then confirms the pick.
        list.performItemClick(list.getChildAt(position), position, position);
        click(dialog, Dialog.BUTTON_POSITIVE);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsToggleTheirBoxesSaveAndRestartARunningService() {
        prefs.putBoolean("PREF_IS_DEV_ROOTED", true);
        prefs.putBoolean("PREF_SERVICE_ENABLED", true);
        SettingsActivity settings = openSettings();
        // Each pair is a row and its check box; keys and defaults line up with the rows by index.
        int[][] rows = {{R.id.fl_auto_start, R.id.cb_auto_start}, {R.id.fl_sound, R.id.cb_sound},
                {R.id.fl_message, R.id.cb_display_message}, {R.id.fl_vibration, R.id.cb_vibration}};
        String[] keys = {"PREF_AUTO_START_ON_BOOT", "PREF_PLAY_SOUND", "PREF_DISPLAY_TOAST", "PREF_VIBRATE"};
        // Vibrate defaults to on and the rest to off, so one click flips each to the opposite.
        boolean[] defaults = {false, false, false, true};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(settings.findViewById(rows[i][0]).isShown());
            settings.findViewById(rows[i][0]).performClick();
            assertEquals(!defaults[i], ((CheckBox) settings.findViewById(rows[i][1])).isChecked());
            assertEquals(!defaults[i], prefs.getBoolean(keys[i], defaults[i]));
            // Each change to a running service is applied by stopping the service and starting it
            // again.
            assertEquals(ScreenshotTriggersService.class.getName(),
                    shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertEquals(ScreenshotTriggersService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        // Auto start on boot is now on, and the service too: the boot starts it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idles so the boot receiver runs before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenshotTriggersService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Not rooted: no sound row. The service is off: a change starts nothing.
        prefs.putBoolean("PREF_IS_DEV_ROOTED", false);
        prefs.putBoolean("PREF_SERVICE_ENABLED", false);
        settings = openSettings();
        // Without root, the sound row is hidden.
        assertFalse(settings.findViewById(R.id.fl_sound).isShown());
        settings.findViewById(R.id.fl_message).performClick();
        assertFalse(prefs.getBoolean("PREF_DISPLAY_TOAST", true));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The service flag is off, so neither the change nor the boot starts the service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The list row that shows the given folder. */
    private static View row(SelectDirectoryActivity select, File dir) {
        RecyclerView list = (RecyclerView) select.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches rows by the full path shown; only rows already laid out are searched.
            if (dir.getAbsolutePath().equals(text(list.getChildAt(i), R.id.tv_dir_name))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + dir);
    }

    @Test
    public void saveLocationBrowsesMakesAFolderAndIsPicked() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs must return true, so Trips must not exist before the test.
        assertTrue(new File(pictures, "Trips").mkdirs());
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.fl_save_loc).performClick();
        SelectDirectoryActivity select = started(settings, SelectDirectoryActivity.class);
        // Browsing starts beside the current location, Pictures/Screenshots.
        assertEquals(pictures.getAbsolutePath(), text(select, R.id.tv_cur_dir));
        assertTrue(((RadioButton) row(select, new File(pictures, "Screenshots"))
                .findViewById(R.id.rb_dir)).isChecked());
        // Checks only that Trips is listed; row throws if it is not.
        row(select, new File(pictures, "Trips"));
        shadowOf(select).clickMenuItem(R.id.action_back);
        shadowOf(Looper.getMainLooper()).idle();
        // Back moves up one level, to the parent of Pictures.
        assertEquals(pictures.getParent(), text(select, R.id.tv_cur_dir));
        row(select, pictures).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pictures.getAbsolutePath(), text(select, R.id.tv_cur_dir));

        // The same name is entered twice: the first time the folder is made, the second time it
        // fails with a toast that ends in the name as typed.
        for (String toast : new String[]{"Folder created", "Failed to create folder\nSummer: 2024/"}) {
            shadowOf(select).clickMenuItem(R.id.action_add_folder);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit_text)).setText("Summer: 2024/");
            click(dialog, Dialog.BUTTON_POSITIVE);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        // The colon and the slash are each stored as an underscore in the folder name.
        File summer = new File(pictures, "Summer_ 2024_");
        assertTrue(summer.isDirectory());
        row(select, summer).findViewById(R.id.rb_dir).performClick();
        // Checking the radio button stores the location at once, before the result is handed back.
        assertEquals(summer.getAbsolutePath(), prefs.getString("PREF_IMAGE_LOC", null));
        handBack(settings, select);

        assertEquals(summer.getAbsolutePath(), text(settings, R.id.tv_loc));
        // New screenshot paths take the chosen folder as their parent.
        assertEquals(summer.getAbsolutePath(), new File(ScreenshotUtils.getScreenshotFilePath(app)).getParent());
        HomeActivityTest.select(home, R.id.action_images_screenshots);
        // The drawer's screenshots item opens its browser on the same folder.
        assertEquals(summer.getAbsolutePath(), shadowOf(home).getNextStartedActivity().getStringExtra("EXTRA_DIR_NAME"));
    }

    @Test
    public void saveFormatIsStoredShownAndUsedForNameAndEncoding() {
        SettingsActivity settings = openSettings();
        // With nothing stored, png is shown.
        assertEquals("png", text(settings, R.id.tv_save_format));
        settings.findViewById(R.id.fl_save_format).performClick();
        // Item 1 is jpg.
        choose(ShadowDialog.getLatestDialog(), 1);
        assertEquals("jpg", prefs.getString("PREF_SAVE_FORMAT", null));
        assertEquals("jpg", text(settings, R.id.tv_save_format));
        // One preference drives both the file extension and the Bitmap compress format.
        assertTrue(ScreenshotUtils.generateScreenshotFileName(app).endsWith(".jpg"));
        assertEquals(Bitmap.CompressFormat.JPEG, ScreenshotUtils.getImageFormat(app));

        // OK without a tap keeps the format.
        settings.findViewById(R.id.fl_save_format).performClick();
        click(ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
        assertEquals("jpg", prefs.getString("PREF_SAVE_FORMAT", null));
        assertEquals("jpg", text(settings, R.id.tv_save_format));
    }

    @Test
    public void themeIsSavedShownAndWornAtTheNextStartWhenRestartingLater() {
        SettingsActivity settings = openSettings();
        // With nothing stored, Pink is shown.
        assertEquals("Pink", text(settings, R.id.tv_theme));
        settings.findViewById(R.id.fl_theme).performClick();
        SelectThemeActivity chooser = started(settings, SelectThemeActivity.class);
        // The chooser's list is the first child of the content view; item 2 is Teal.
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        handBack(settings, chooser);
        assertEquals("Teal", prefs.getString("PREF_THEME", null));
        assertEquals("Teal", text(settings, R.id.tv_theme));

        // Picking a theme opens a restart dialog.
        Dialog restart = ShadowDialog.getLatestDialog();
        // Cleared so the check below can only see an activity the negative button starts.
        shadowOf(settings).clearNextStartedActivities();
        assertEquals(settings.getString(R.string.app_will_restart),
                ((TextView) restart.findViewById(R.id.alertTitle)).getText().toString());
        // Negative means restart later: the dialog closes, nothing is started and settings stays
        // open.
        click(restart, Dialog.BUTTON_NEGATIVE);
        assertFalse(restart.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());

        HomeActivity next = build(HomeActivity.class, null);
        TypedValue primary = new TypedValue();
        next.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // A new home screen already resolves the chosen theme's primary colour.
        assertEquals(0xFF009688, primary.data);
    }

    @Test
    public void languageIsSavedAndRestartNowAppliesItOnTheHomeScreen() {
        SettingsActivity settings = openSettings();
        assertEquals("English", text(settings, R.id.tv_language));
        // A cancelled pick is forgotten: OK without a tap keeps the language.
        settings.findViewById(R.id.fl_language).performClick();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        ((AlertDialog) cancelled).getListView().performItemClick(null, 1, 1);
        click(cancelled, Dialog.BUTTON_NEGATIVE);
        settings.findViewById(R.id.fl_language).performClick();
        click(ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
        assertEquals("English", text(settings, R.id.tv_language));
        // OK here is followed by a dialog of its own; its negative button closes it before the
        // real pick.
        click(ShadowDialog.getLatestDialog(), Dialog.BUTTON_NEGATIVE);
        settings.findViewById(R.id.fl_language).performClick();
        choose(ShadowDialog.getLatestDialog(), 1);
        // Item 1 is stored by its shown name, Deutsch.
        assertEquals("Deutsch", prefs.getString("PREF_SEL_LANGUAGE", null));
        assertEquals("Deutsch", text(settings, R.id.tv_language));

        // Positive on the restart dialog restarts now instead of later.
        click(ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK starts home in a fresh task, so the older screens do not remain
        // behind it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        HomeActivity restarted = build(HomeActivity.class, restart);
        // The home screen built from that intent loads German resources, as its button text shows.
        assertEquals("de", restarted.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Dienst starten", ((TextView) restarted.findViewById(R.id.btn_start_stop)).getText().toString());
    }

    @Test
    public void nativeAdFailureFallsBackToTheBannerUnlessPremium() {
        SettingsActivity settings = openSettings();
        ViewGroup bottom = (ViewGroup) settings.findViewById(R.id.ll_bottom);
        // For a user who is not premium, the bottom bar's first child is the AdView banner.
        assertTrue(bottom.getChildAt(0) instanceof AdView);
        prefs.putBoolean("PREF_IS_PREMIUM_USER", true);
        // The premium flag is read when a screen is built, so a fresh settings screen is needed to
        // see it.
        settings = openSettings();
        bottom = (ViewGroup) settings.findViewById(R.id.ll_bottom);
        assertFalse(bottom.isShown());
        // Premium hides the bar and leaves it with no children, so no ad is added.
        assertEquals(0, bottom.getChildCount());
    }
}
