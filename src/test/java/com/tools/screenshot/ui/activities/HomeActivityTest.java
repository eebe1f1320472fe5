/*
 * Exercises the home screen under Robolectric, starting it through start and driving each drawer
 * item through select. State flows through Prefs: setUp turns the root check off, and tests write
 * the rating card's due time or the premium flag before a start to choose what the screen shows.
 * Packages are faked with install, started intents are read back from the activity's shadow, and
 * chooser intents are unwrapped with chosen. A test that starts the screen twice destroys the
 * first instance before the second start, and tearDown destroys whichever one is left.
 */
package com.tools.screenshot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.tools.screenshot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import unnamed.Prefs;

/**
 * The home screen: its drawer header, rating card, back handling, banner fallback, and each drawer
 * item through the navigation view's own listener.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private ActivityController<HomeActivity> controller;
    /**
     * Reads and writes the same preferences the screen uses, so values set here shape the next
     * start.
     */
    private Prefs prefs;

    /**
     * Runs before each test, so every start in a test sees the root check off.
     */
    @Before
    public void setUp() {
        prefs = new Prefs(RuntimeEnvironment.getApplication());
        // No root check thread: the triggers screen is not what these tests look at.
        prefs.putBoolean("PREF_TEST_FOR_ROOT", false);
    }

    @After
    public void tearDown() {
        // A test that fails before start leaves the controller null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs what the destroy posted so it does not reach the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen as the splash opens it, after its posted work (the ad's answer) has run. */
    private HomeActivity start() {
        // setup runs create, start and resume, as a real launch would.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller.get();
    }

    /** Picks a drawer item as a tap does: the navigation view hands it to the listener it holds. */
    static void select(HomeActivity home, int itemId) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // Runs whatever the handler posted to the main looper before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shadow package manager then reports the package as installed, which the screen checks at
     * start.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The rating card among the shown dialogs (the Play services notice may come after it). */
    private static Dialog ratingCard() {
        // Returns the first shown dialog with a rate button, or null when none is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btn_rate) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Presses a dialog button; its listener runs from the main looper. */
    public static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless the intent is a chooser, then returns the intent it wraps.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void headerShowsPlusOneOnlyWithPlayServicesAndBannerOnlyForFreeUsers() {
        HomeActivity home = start();
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        assertEquals("Screenshot", ((TextView) header.findViewById(R.id.app_name)).getText().toString());
        // No Play services package is installed yet, so the header has no +1 button.
        assertNull(header.findViewById(R.id.plus_one_button));
        // The native ad finds nothing, so the banner takes its place.
        ViewGroup adParent = (ViewGroup) home.findViewById(R.id.ad_parent);
        assertEquals(View.VISIBLE, adParent.getVisibility());
        assertTrue(adParent.getChildAt(0) instanceof AdView);
        // The first instance goes before the second start, which follows the package install and
        // the premium flag.
        controller.pause().stop().destroy();

        install("com.google.android.gms");
        prefs.putBoolean("PREF_IS_PREMIUM_USER", true);
        home = start();
        header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertNotNull(header.findViewById(R.id.plus_one_button));
        adParent = (ViewGroup) home.findViewById(R.id.ad_parent);
        // A premium user gets no banner: the ad parent is hidden and left empty.
        assertEquals(View.GONE, adParent.getVisibility());
        assertEquals(0, adParent.getChildCount());
    }

    @Test
    public void ratingCardWhenDueLeadsLowStarsToMailAndLaterPostpones() {
        start();
        // The first start only schedules the card, ten days on.
        long due = prefs.getLong("PREF_SHOW_AFTER", 0);
        assertTrue(due > System.currentTimeMillis());
        controller.pause().stop().destroy();

        // A due time of 1 ms after the epoch is long past, so the next start shows the card.
        prefs.putLong("PREF_SHOW_AFTER", 1);
        HomeActivity home = start();
        Dialog card = ratingCard();
        assertTrue(card.isShowing());
        // Two stars lead the rate button to a mail intent instead of the store.
        card.findViewById(R.id.iv_rating_2).performClick();
        card.findViewById(R.id.btn_rate).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
        // After a rating the due time is Long.MAX_VALUE, which the clock never reaches.
        assertEquals(Long.MAX_VALUE, prefs.getLong("PREF_SHOW_AFTER", 0));
        controller.pause().stop().destroy();

        prefs.putLong("PREF_SHOW_AFTER", 1);
        start();
        card = ratingCard();
        View later = card.findViewById(R.id.btn_later);
        // The card shown because it came due offers Later.
        assertEquals(View.VISIBLE, later.getVisibility());
        later.performClick();
        // Later dismisses the card.
        assertFalse(card.isShowing());
        long tenDays = Duration.ofDays(10).toMillis();
        // Later moves the due time ten days on; the 60000 ms margin allows a minute of drift
        // during the test.
        assertEquals(System.currentTimeMillis() + tenDays, prefs.getLong("PREF_SHOW_AFTER", 0), 60000);
    }

    @Test
    public void backOpensTheDrawerFirstThenLeaves() {
        HomeActivity home = start();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        home.onBackPressed();
        // Nothing is drawn here, so the drawer's slide is moved on as each drawn frame would.
        for (int i = 0; i < 40; i++) {
            // Forty steps of 16 ms give the slide about 640 ms to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // The first back opens the drawer and warns by toast instead of leaving.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(home.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The second back finishes the screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerOpensSettingsFoldersScreenshotsAndFavourites() {
        HomeActivity home = start();
        ShadowActivity shadow = shadowOf(home);
        select(home, R.id.action_settings);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings is started for a result with request code 1, which the OK and cancel cases
        // below answer.
        assertEquals(1, settings.requestCode);

        select(home, R.id.action_images_all);
        assertEquals(FoldersActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // A picked save location: SettingsActivityTest.saveLocationBrowsesMakesAFolderAndIsPicked.
        select(home, R.id.action_images_screenshots);
        Intent screenshots = shadow.getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), screenshots.getComponent().getClassName());
        assertEquals(1, screenshots.getIntExtra("EXTRA_MODE", 0));
        // The folder is the public Pictures directory's Screenshots child.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Screenshots").getAbsolutePath(), screenshots.getStringExtra("EXTRA_DIR_NAME"));

        select(home, R.id.action_favorites);
        Intent favourites = shadow.getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), favourites.getComponent().getClassName());
        // Favourites use mode 2 and carry no folder.
        assertEquals(2, favourites.getIntExtra("EXTRA_MODE", 0));
        assertNull(favourites.getStringExtra("EXTRA_DIR_NAME"));

        // Settings coming back with OK rebuild the home screen; a cancel leaves it.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // A cancel leaves this instance running.
        assertFalse(home.isFinishing());
        HomeActivity before = controller.get();
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // OK makes the controller hold a new instance, so the screen was rebuilt.
        assertNotSame(before, controller.get());
    }

    @Test
    public void drawerLinksOpenMailStoreWebVideoAndInvite() {
        HomeActivity home = start();
        ShadowActivity shadow = shadowOf(home);
        select(home, R.id.action_feedback);
        // The feedback item opens a mail intent to the same address the rating card uses.
        assertEquals("feedback@mail.example", shadow.getNextStartedActivity().getData().getSchemeSpecificPart());

        // Rate now: the card without Later; five stars open the app's store page.
        select(home, R.id.action_rate);
        Dialog card = ratingCard();
        assertEquals(View.GONE, card.findViewById(R.id.btn_later).getVisibility());
        card.findViewById(R.id.btn_rate).performClick();
        Intent store = chosen(shadow.getNextStartedActivity());
        // The store link names this app by its package in the id parameter.
        assertEquals(home.getPackageName(), store.getData().getQueryParameter("id"));

        // These links start directly, without a chooser; only the tutorial goes through one.
        select(home, R.id.action_facebook);
        assertEquals("https://www.facebook.com/example.page", shadow.getNextStartedActivity().getDataString());
        select(home, R.id.action_twitter);
        assertEquals("https://twitter.com/ExamplePage", shadow.getNextStartedActivity().getDataString());
        select(home, R.id.action_google_plus);
        assertEquals("https://plus.google.com/+ExamplePage", shadow.getNextStartedActivity().getDataString());
        select(home, R.id.action_tutorial);
        assertEquals("https://www.youtube.com/watch?v=tA0wgY0sSds",
                chosen(shadow.getNextStartedActivity()).getDataString());

        select(home, R.id.action_invite);
        // The invite first goes out as the Play services invite action, started for a result.
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE",
                shadow.getNextStartedActivityForResult().intent.getAction());
        // Nothing here handles the invite: the store link is shared as text instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, the shadow throws on a start that nothing resolves; only the
        // chooser is given a resolve entry, so the invite start fails and the share goes out.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER),
                new android.content.pm.ResolveInfo());
        select(home, R.id.action_invite);
        Intent share = chosen(shadow.getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + home.getPackageName()));
        // Turned back off so later starts in this test are not checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        // This item shows while its package is not installed and leads to that package's store
        // page.
        assertTrue(nav.getMenu().findItem(R.id.action_ab_voice_recorder).isVisible());
        select(home, R.id.action_ab_voice_recorder);
        assertEquals("com.appdoodle.tools.callandvoicerecorder",
                chosen(shadow.getNextStartedActivity()).getData().getQueryParameter("id"));
        controller.pause().stop().destroy();
        // Once the package is installed, a fresh start hides the item.
        install("com.appdoodle.tools.callandvoicerecorder");
        home = start();
        nav = (NavigationView) home.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.action_ab_voice_recorder).isVisible());
    }

    @Test
    public void removeAdsRunsTheUnpaidBillingAndRefreshesOnItsResult() throws Exception {
        HomeActivity home = start();
        select(home, R.id.action_remove_ads);
        ShadowActivity.IntentForResult billing = shadowOf(home).getNextStartedActivityForResult();
        // Request code 3 and the purchase flag mark the billing run started from this item.
        assertEquals(3, billing.requestCode);
        assertTrue(billing.intent.getBooleanExtra("EXTRA_PURCHASE", false));
        // The store page it opens: BillingActivityTest.askedToPurchaseOpensTheProAppsStorePage.
        BillingActivity screen = BillingActivityTest.run(billing.intent);
        // The billing run leaves the user unpaid, yet its result still rebuilds the home screen.
        assertFalse(BillingActivity.isPremiumUser(home));
        // The billing screen's own result code and intent are handed back as the system would.
        shadowOf(home).receiveResult(billing.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(home, controller.get());
    }

    @Test
    public void translateDialogAndLicences() {
        HomeActivity home = start();
        select(home, R.id.action_translate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button opens a web page through a chooser.
        click(dialog, Dialog.BUTTON_POSITIVE);
        assertEquals("http://ackuna.com/translate-/capture-screen-plus/",
                chosen(shadowOf(home).getNextStartedActivity()).getDataString());
        select(home, R.id.action_translate);
        dialog = ShadowDialog.getLatestDialog();
        click(dialog, Dialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // The negative button only dismisses; nothing is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        select(home, R.id.action_licenses);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The licences dialog's view is a WebView, and its loaded HTML must name each library
        // below.
        WebView notices = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        String html = shadowOf(notices).getLastLoadDataWithBaseURL().data;
        for (String name : new String[]{"Simple Crop View", "GPUImage for Android", "Photo View", "Canvas View"}) {
            // The library name is the failure message, so a miss says which one.
            assertTrue(name, html.contains(name));
        }
    }
}
