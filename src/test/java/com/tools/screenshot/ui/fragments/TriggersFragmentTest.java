/*
 * Robolectric tests that drive the home screen's triggers fragment through real clicks, then check
 * the stored preferences, started or stopped services, shown dialogs, toasts and posted
 * notifications. Most tests seed the root result in preferences through home before the activity
 * starts; one leaves it unset so that the first-run check decides. start pumps the main looper
 * long enough for that check to post back. The find helpers locate widgets by class under the
 * fragment container. click idles the looper after each click, so that the work the click posted
 * has run before the assertions.
 */
package com.tools.screenshot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tools.screenshot.R;
import com.tools.screenshot.services.ScreenshotTriggersService;
import com.tools.screenshot.ui.activities.HomeActivity;
import com.tools.screenshot.ui.activities.HomeActivityTest;
import com.tools.screenshot.ui.activities.NotificationActionHandlerActivity;
import com.tools.screenshot.ui.widgets.ButtonsComboSwitch;
import com.tools.screenshot.ui.widgets.NotificationSetting;
import com.tools.screenshot.ui.widgets.NotificationShortcutCheckbox;
import com.tools.screenshot.ui.widgets.NotificationSwitch;
import com.tools.screenshot.ui.widgets.OverlaySetting;
import com.tools.screenshot.ui.widgets.OverlaySwitch;
import com.tools.screenshot.ui.widgets.ShakeDeviceSwitch;
import com.tools.screenshot.ui.widgets.ShakeSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import unnamed.DimensionUtils;
import unnamed.Prefs;

/**
 * The triggers screen as the home screen shows it: the service button, the root check, the
 * trigger settings, save silently and the quick-capture shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggersFragmentTest {

    /**
     * The service button asks for this permission first; tests grant it either to get past that
     * step or to show that the button stops there.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same application context as the activity, so values written here are the ones the
     * screen reads, and values the screen writes can be asserted here.
     */
    private final Prefs prefs = new Prefs(app);

    private HomeActivity home(boolean rooted) throws InterruptedException {
        // Setting the test-for-root flag to false before start lets the seeded rooted value shape
        // the screen instead of a fresh check.
        prefs.putBoolean("PREF_TEST_FOR_ROOT", false);
        prefs.putBoolean("PREF_IS_DEV_ROOTED", rooted);
        return start();
    }

    private static HomeActivity start() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the root check runs on a background thread
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return home;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search in child order: the view itself is returned if it matches, otherwise
        // the first match in its subtree, or null when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(HomeActivity home, Class<T> type) {
        // Searching only under the fragment container keeps out matches from other parts of the
        // home layout.
        return find(home.findViewById(R.id.content_fragment), type);
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click runs whatever the click posted to the main looper before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shownWithTitle(int title) {
        int count = 0;
        // Counts dialogs that are still showing and whose alert title equals the given string; the
        // shown list keeps dismissed dialogs too, which is why isShowing is checked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView shown = (TextView) dialog.findViewById(R.id.alertTitle);
            if (dialog.isShowing() && shown != null && app.getString(title).equals(shown.getText().toString())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void serviceButtonAsksForStorageShowsTheStepsThenStartsAndStopsTheService() throws Exception {
        HomeActivity home = home(false);
        Button button = (Button) home.findViewById(R.id.btn_start_stop);

        click(button);
        // The first click only asks for storage, and no service starts until the permission result
        // comes back.
        assertEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(STORAGE);
        // The result is delivered by hand, with request code 1, because granting the permission on
        // the shadow does not call the activity back.
        home.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // not rooted: the trigger steps come first, the service starts on OK
        assertNull(shadowOf(app).getNextStartedService());
        HomeActivityTest.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(ScreenshotTriggersService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean("PREF_SERVICE_ENABLED", false));
        assertEquals(home.getString(R.string.stop_service), button.getText().toString());

        // This click stops the service because it is now recorded as enabled, and the stop clears
        // that flag again.
        click(button);
        assertEquals(ScreenshotTriggersService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("PREF_SERVICE_ENABLED", true));
        assertEquals(home.getString(R.string.start_service), button.getText().toString());
    }

    @Test
    public void withNoTriggerOnTheServiceDoesNotStart() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With storage granted and every trigger off, the click gets past the permission step and
        // fails the trigger check, which is reported as a toast.
        prefs.putBoolean("PREF_BUTTON_COMBO", false);
        prefs.putBoolean("PREF_IS_NOTIFICATION_ENABLED", false);
        prefs.putBoolean("PREF_IS_SHAKE_ENABLED", false);
        prefs.putBoolean("PREF_IS_OVERLAY_ENABLED", false);
        HomeActivity home = home(true);

        click(home.findViewById(R.id.btn_start_stop));

        assertEquals(home.getString(R.string.plz_select_one_trigger), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void firstRunRootCheckIsStoredAndNotRootedHidesTheRootedOnlySettings() throws Exception {
        // No root values are seeded here, so this start runs the first-run check for real.
        HomeActivity home = start();
        // from Lollipop on the screen is captured without root, so the device counts as rooted
        assertTrue(prefs.getBoolean("PREF_IS_DEV_ROOTED", false));
        assertFalse(prefs.getBoolean("PREF_TEST_FOR_ROOT", true));
        assertEquals(View.VISIBLE, find(home, OverlaySetting.class).getVisibility());

        // Seeding not-rooted on a second start shows that the stored value, not a fresh check,
        // decides which settings are hidden.
        home = home(false);
        assertEquals(View.GONE, find(home, OverlaySetting.class).getVisibility());
        assertEquals(View.GONE, find(home, ShakeSetting.class).getVisibility());
        assertEquals(View.GONE, find(home, NotificationSetting.class).getVisibility());
        // the buttons combo is held on when not rooted; quick capture needs no root
        ButtonsComboSwitch combo = find(home, ButtonsComboSwitch.class);
        click(combo);
        assertTrue(combo.isChecked());
        // isShown, unlike getVisibility, also needs every ancestor to be visible, so this proves
        // the shortcut row is not inside a hidden group.
        assertTrue(find(home, NotificationShortcutCheckbox.class).isShown());
    }

    @Test
    public void rootedDeviceShowsTheTriggerSettingsAndStoresThem() throws Exception {
        HomeActivity home = home(true);
        assertEquals(View.VISIBLE, find(home, NotificationSetting.class).getVisibility());

        // One click stores false, which shows that the notification trigger starts out enabled.
        click(find(home, NotificationSwitch.class));
        assertFalse(prefs.getBoolean("PREF_IS_NOTIFICATION_ENABLED", true));
        click(find(home, NotificationSetting.class).findViewById(R.id.cb_hide_notification_icon));
        assertTrue(prefs.getBoolean("PREF_HIDE_NOTIFICATION_ICON", false));

        ButtonsComboSwitch combo = find(home, ButtonsComboSwitch.class);
        // Two clicks take the combo off and then on again, and each click writes PREF_BUTTON_COMBO
        // straight away.
        click(combo);
        assertFalse(prefs.getBoolean("PREF_BUTTON_COMBO", true));
        click(combo);
        assertTrue(prefs.getBoolean("PREF_BUTTON_COMBO", false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the trigger steps

        ShakeSetting shake = find(home, ShakeSetting.class);
        SeekBar threshold = (SeekBar) shake.findViewById(R.id.sb_shake_threshold);
        // The threshold bar stays hidden while shake is off and appears once the shake switch
        // turns it on.
        assertEquals(View.GONE, threshold.getVisibility());
        click(find(home, ShakeDeviceSwitch.class));
        assertTrue(prefs.getBoolean("PREF_IS_SHAKE_ENABLED", false));
        assertEquals(View.VISIBLE, threshold.getVisibility());
        threshold.setProgress(200);
        // setProgress alone stores nothing; the value is written when tracking stops, so the test
        // calls onStopTrackingTouch itself. Progress 200 is stored as 500, so the stored value is
        // not the raw progress.
        shake.onStopTrackingTouch(threshold);
        assertEquals(500, prefs.getInt("PREF_SHAKE_THRESHOLD", 0));
    }

    @Test
    public void overlayAsksToDrawOverAppsThenPreviewsSizeAndOpacity() throws Exception {
        // Overlay permission is reported as missing, so turning the overlay on has to go through
        // the settings screen.
        ShadowSettings.setCanDrawOverlays(false);
        HomeActivity home = home(true);
        OverlaySetting overlay = find(home, OverlaySetting.class);
        OverlaySwitch overlaySwitch = (OverlaySwitch) overlay.findViewById(R.id.switch_overlay_btn);
        assertFalse(overlaySwitch.isChecked());

        click(overlaySwitch);
        // The switch stays off until the permission comes back granted.
        assertFalse(overlaySwitch.isChecked());
        HomeActivityTest.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE); // give permission
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // receiveResult matches the result to this recorded request, so this code is what reaches
        // the activity's result handling.
        assertEquals(1000, request.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlaySwitch.isChecked());
        assertTrue(OverlaySwitch.isOverlayEnabled(home));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.ll_settings).getVisibility());

        SeekBar size = (SeekBar) overlay.findViewById(R.id.sb_size);
        size.setProgress(100);
        overlay.onStopTrackingTouch(size);
        SeekBar opacity = (SeekBar) overlay.findViewById(R.id.sb_opacity);
        opacity.setProgress(10);
        overlay.onStopTrackingTouch(opacity);
        // The bars store mapped values, not raw progress: size progress 100 becomes 80, and
        // opacity progress 10 becomes 20.
        assertEquals(80, prefs.getInt("PREF_OVERLAY_BUTTON_SIZE", 0));
        assertEquals(20, prefs.getInt("PREF_OVERLAY_BUTTON_OPACITY", 0));
        CardView preview = (CardView) overlay.findViewById(R.id.overlay_parent);
        // The preview width follows the stored size of 80, converted from dp to pixels.
        assertEquals((int) DimensionUtils.dpToPx(80, home), preview.getLayoutParams().width);
        // Shifting the colour right by 24 bits leaves only its alpha byte; 51 is 20 percent of
        // 255, which matches the stored opacity of 20.
        assertEquals(51, preview.getCardBackgroundColor().getDefaultColor() >>> 24);
    }

    @Test
    public void saveSilentlyAndTheQuickCaptureShortcutAreStored() throws Exception {
        HomeActivity home = home(false);
        // The shortcut notification is looked up below through the shadow, by id 99.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        click(home.findViewById(R.id.switch_save_silently));
        assertTrue(prefs.getBoolean("PREF_SAVE_SILENTLY", false));

        CheckBox shortcut = find(home, NotificationShortcutCheckbox.class);
        click(shortcut);
        assertTrue(prefs.getBoolean("PREF_IS_NOTIFICATION_SHORTCUT_ENABLED", false));
        assertEquals(1, shownWithTitle(R.string.added_shortcut));
        // The tap intent is read back from the notification's pending intent; it must open the
        // action handler activity with the quick-capture action.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(99).contentIntent).getSavedIntent();
        assertEquals(NotificationActionHandlerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("ACTION_TAKE_SCREENSHOT_QUICKLY", tap.getAction());
        // The dialog is dismissed so that the count after the restart sees only dialogs shown by
        // the new start.
        ShadowDialog.getLatestDialog().dismiss();
        HomeActivity again = start();
        assertTrue(find(again, NotificationShortcutCheckbox.class).isChecked());
        // A restart with the shortcut already stored keeps the box checked and must not show the
        // added-shortcut dialog again.
        assertEquals(0, shownWithTitle(R.string.added_shortcut)); // not again on each start

        // Clicking the first activity's checkbox again turns the shortcut off and removes
        // notification 99.
        click(shortcut);
        assertFalse(prefs.getBoolean("PREF_IS_NOTIFICATION_SHORTCUT_ENABLED", true));
        assertNull(shadowOf(notifications).getNotification(99));
    }
}
