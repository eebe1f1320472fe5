/*
 * Runs the app's home screen. onCreate applies the saved locale, inflates the layout and may show
 * a rating prompt. It then builds the toolbar with its drawer toggle, fills the navigation drawer,
 * and places a TriggersFragment in the content container. Drawer taps reach onActionItemSelected,
 * which opens activities, dialogs or links and sends an analytics event for each handled entry.
 * Results from settings (request 1) and billing (request 3) call refresh(). Request 1000 and
 * permission request 1 are passed to the TriggersFragment only when it is the fragment shown. The
 * banner ad and plus-one button are optional, so lifecycle methods touch them only when non-null.
 */
package com.tools.screenshot.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import ab.androidcommons.ui.activities.BasePermissionActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.plus.PlusOneButton;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.fragments.SettingsFragment;
import com.tools.screenshot.ui.fragments.TriggersFragment;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import java.util.Arrays;

import unnamed.RatingDialog;
import unnamed.PermissionRequest;
import unnamed.Analytics;
import unnamed.StoreLauncher;
import unnamed.PackageUtils;
import unnamed.ThemeColors;
import unnamed.ProgressDialogs;
import unnamed.Typefaces;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.EntypoIcons;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.TagLogger;
import unnamed.ScreenshotUtils;
import unnamed.BannerAdBuilder;
import unnamed.IntentUtils;
import unnamed.AppLinks;

/**
 * Home screen: a toolbar with a drawer toggle, a navigation drawer whose items go through
 * onActionItemSelected, and a TriggersFragment in R.id.content_fragment.
 */
public class HomeActivity extends BasePermissionActivity {

    /**
     * Tags this activity's log lines with its simple class name, "HomeActivity".
     */
    private static final TagLogger LOG = new TagLogger(HomeActivity.class.getSimpleName());

    /**
     * Set in initNavigationView and cleared in onDestroy; onBackPressed uses it as the drawer to
     * check and open.
     */
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    /**
     * Created in initToolbar during onCreate, before onPostCreate and onConfigurationChanged
     * dereference it.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Stays null when Google Play services was unavailable at header setup, because the header
     * then comes from the layout without the button.
     */
    private PlusOneButton plusOneButton;
    /**
     * Only set by initBannerAd; until that runs, onPause, onResume and onDestroy skip the ad.
     */
    private AdView adView;

    @Override
    protected String getScreenName() {
        // Fixed screen name this activity hands to its base class.
        return "Home";
    }

    public void initBannerAd() {
        // The banner goes into the ad_parent container and is hidden when BillingActivity reports
        // a premium user. The view is kept so the lifecycle methods can pause, resume and destroy
        // it.
        adView = new BannerAdBuilder(this)
                .setAdUnit(getString(R.string.banner_ad_home))
                .setHidden(BillingActivity.isPremiumUser(this))
                .setContainer(findViewById(R.id.ad_parent))
                .build();
    }

    private void replaceFragment(Fragment fragment) {
        // Swaps whatever sits in content_fragment for the given fragment. commit() runs the
        // transaction later, so a findFragmentById call straight after may not yet return it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fragment, fragment)
                .commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toolbar indicator to the drawer's open or closed state once any saved state
        // has been restored.
        drawerToggle.syncState();
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A null intent is logged as the text "null" rather than dereferenced.
        LOG.debug(String.format("reqCode=%d, resultCode=%d, data=%s",
                reqCode, resultCode, data == null ? "null" : data.toString()));
        // Request 1 comes from the settings entry and 3 from the remove-ads entry; any result
        // other than RESULT_OK leaves the screen as it is.
        if (reqCode == 1 || reqCode == 3) {
            if (resultCode == RESULT_OK) {
                refresh();
            }
        } else if (reqCode == 1000) {
            // Request 1000 is not started in this class. Its result is forwarded only if a
            // TriggersFragment is in the container; otherwise it is only logged.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
            if (fragment != null && fragment instanceof TriggersFragment) {
                ((TriggersFragment) fragment).refreshOverlay();
            } else {
                LOG.error("HomeActivity.onActivityResult(): fragment is null or not an instance of TriggersFragment");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle adjust its indicator when the activity handles a configuration change,
        // such as rotation, itself.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the inflated views pick up strings in the
        // chosen language.
        applyLocale(SettingsFragment.getLocaleForLanguage(this));
        setContentView(R.layout.activity_home);
        // showWhenDue leaves the timing to RatingDialog; the rate drawer entry instead calls
        // showDialog to show it at once.
        new RatingDialog(this, MaterialIcons.md_camera).setLogger(LOG).setFeedbackEmail("feedback@mail.example").showWhenDue();
        // Blanks the activity title; initToolbar then gives the toolbar its own title.
        setTitle("");
        initToolbar();
        initNavigationView();
        // Runs on every create, including recreation after rotation, so any restored fragment is
        // replaced by a fresh TriggersFragment.
        replaceFragment(new TriggersFragment());
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view; this is skipped if initBannerAd never ran.
        if (adView != null) {
            adView.destroy();
        }
        if (navigationView != null) {
            navigationView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first back press opens the drawer; pressing back again exits.
        if (!drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.openDrawer(navigationView);
            ProgressDialogs.showToast(this, getString(R.string.press_back_again_to_exit));
        } else {
            // With the drawer already open, default back handling takes over and finishes the
            // activity.
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            // Pauses the ad before the base pause, mirroring onResume, which resumes it after the
            // base call.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty permission or result arrays are logged as null.
        LOG.debug(String.format("HomeActivity.onRequestPermissionsResult(): reqCode=%d, permissions=%s, grantResults=%s",
                requestCode, permissions.length == 0 ? null : Arrays.asList(permissions),
                grantResults.length == 0 ? null : Arrays.toString(grantResults)));
        // Only request 1 is handled, and only the first grant result is checked. An empty array
        // (cancelled request) or a denial does nothing further. Example: permissions [P] with
        // grantResults [PERMISSION_GRANTED] gives the fragment a PermissionRequest(P, 1).
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
                if (fragment != null && fragment instanceof TriggersFragment) {
                    ((TriggersFragment) fragment).applyServiceState(
                            new PermissionRequest(permissions[0], requestCode));
                } else {
                    LOG.error("onRequestPermissionResult(): fragment is null or not TriggersFragment");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on each resume, so a language picked in settings takes effect when the
        // user returns.
        applyLocale(SettingsFragment.getLocaleForLanguage(this));
        if (plusOneButton != null) {
            // Re-initialized on every resume with the app's URL and no click listener.
            plusOneButton.initialize(AppLinks.getAppUrl(this), null);
            LOG.debug("initialized plus one button");
        }
        if (adView != null) {
            adView.resume();
        }
    }

    private void initNavigationView() {
        navigationView = (NavigationView) this.findViewById(R.id.nav_view);
        // Drawer taps go through ActionItemSelectedListener, which is given this activity.
        navigationView.setNavigationItemSelectedListener(new ActionItemSelectedListener(this));

        // Each entry gets a font icon tinted black. findItem returns null for an id missing from
        // the menu, and the following setIcon would then throw.
        Menu menu = navigationView.getMenu();
        MenuItem tutorialItem = menu.findItem(R.id.action_tutorial);
        tutorialItem.setIcon(new IconDrawable(this, MaterialIcons.md_ondemand_video).colorRes(R.color.black));

        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        settingsItem.setIcon(new IconDrawable(this, MaterialIcons.md_settings).colorRes(R.color.black));

        MenuItem imagesItemAll = menu.findItem(R.id.action_images_all);
        imagesItemAll.setIcon(new IconDrawable(this, EntypoIcons.entypo_images).colorRes(R.color.black));

        MenuItem imagesItemScreenshots = menu.findItem(R.id.action_images_screenshots);
        imagesItemScreenshots.setIcon(new IconDrawable(this, MaterialIcons.md_camera).colorRes(R.color.black));

        MenuItem favoritesItem = menu.findItem(R.id.action_favorites);
        favoritesItem.setIcon(new IconDrawable(this, MaterialIcons.md_favorite).colorRes(R.color.black));

        MenuItem translate = menu.findItem(R.id.action_translate);
        translate.setIcon(new IconDrawable(this, MaterialIcons.md_translate).colorRes(R.color.black));

        MenuItem feedbackItem = menu.findItem(R.id.action_feedback);
        feedbackItem.setIcon(new IconDrawable(this, MaterialIcons.md_feedback).colorRes(R.color.black));

        MenuItem rateItem = menu.findItem(R.id.action_rate);
        rateItem.setIcon(new IconDrawable(this, MaterialIcons.md_rate_review).colorRes(R.color.black));

        MenuItem inviteItem = menu.findItem(R.id.action_invite);
        inviteItem.setIcon(new IconDrawable(this, MaterialIcons.md_insert_invitation).colorRes(R.color.black));

        MenuItem facebookItem = menu.findItem(R.id.action_facebook);
        facebookItem.setIcon(new IconDrawable(this, FontAwesomeIcons.fa_facebook).colorRes(R.color.black));

        MenuItem twitterItem = menu.findItem(R.id.action_twitter);
        twitterItem.setIcon(new IconDrawable(this, FontAwesomeIcons.fa_twitter).colorRes(R.color.black));

        MenuItem googlePlusItem = menu.findItem(R.id.action_google_plus);
        googlePlusItem.setIcon(new IconDrawable(this, FontAwesomeIcons.fa_google_plus).colorRes(R.color.black));

        MenuItem removeAdsItem = menu.findItem(R.id.action_remove_ads);
        removeAdsItem.setIcon(new IconDrawable(this, MaterialIcons.md_attach_money).colorRes(R.color.black));
        // Shown whatever the premium status; only the banner is hidden for premium users.
        removeAdsItem.setVisible(true);

        MenuItem licensesItem = menu.findItem(R.id.action_licenses);
        licensesItem.setIcon(new IconDrawable(this, FontAwesomeIcons.fa_legal).colorRes(R.color.black));

        MenuItem abVoiceRecorderItem = menu.findItem(R.id.action_ab_voice_recorder);
        // Tinted pink instead of black.
        abVoiceRecorderItem.setIcon(new IconDrawable(this, MaterialIcons.md_keyboard_voice).colorRes(R.color.pink_dark));
        // Hidden when the promoted package is already installed on the device.
        abVoiceRecorderItem.setVisible(!PackageUtils.isInstalled(this, "com.appdoodle.tools.callandvoicerecorder"));

        // The header is added after the menu icons are set.
        setHeaderView();
    }

    private void setHeaderView() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // Play services status picks the header. SUCCESS gives the layout with the plus-one
        // button. A user-resolvable error shows the platform dialog with request code 2 and falls
        // back to the header without the button, as does any other error.
        int available = api.isGooglePlayServicesAvailable(this);
        boolean initializePlusOne = false;
        if (available == ConnectionResult.SUCCESS) {
            initializePlusOne = true;
        } else if (api.isUserResolvableError(available)) {
            api.showErrorDialogFragment(this, available, 2);
        }
        // Inflated with no parent and attached afterwards through addHeaderView.
        View headerView = LayoutInflater.from(this).inflate(
                initializePlusOne ? R.layout.activity_home_drawer_header
                        : R.layout.activity_home_drawer_header_wo_plus_button, null);
        if (initializePlusOne) {
            // Kept so onResume can initialize the button each time the screen returns.
            plusOneButton = (PlusOneButton) headerView.findViewById(R.id.plus_one_button);
        }
        TextView appName = (TextView) headerView.findViewById(R.id.app_name);
        // The header's app name uses the title typeface.
        appName.setTypeface(Typefaces.getTitleTypeface(this));
        navigationView.addHeaderView(headerView);
        LOG.debug(String.format("setHeaderView(): initialize plusOneButton=%s", initializePlusOne));
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.trigger_methods);
        // The toolbar background follows the theme's primary color from ThemeColors.
        toolbar.setBackgroundColor(ThemeColors.getPrimaryColor(this));
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button, with the two strings as
        // accessibility descriptions for open and closed.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registered as drawer listener so its icon follows the drawer as it slides.
        drawerLayout.setDrawerListener(drawerToggle);
        // Non-null here because setSupportActionBar ran just above.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * Maps a drawer item id to its action and sends one analytics event per handled id. It returns
     * true for each handled id. The voice recorder entry opens the store but returns false, as
     * does any unknown id.
     */
    boolean onActionItemSelected(MenuItem item) {
        boolean success = true;
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // Request 1 is checked in onActivityResult, which calls refresh() on RESULT_OK.
            startActivityForResult(new Intent(this, SettingsActivity.class), 1);
            Analytics.getInstance(this).sendEvent("Settings", "View", "Settings", null);
        } else if (id == R.id.action_images_all) {
            startActivity(new Intent(this, FoldersActivity.class));
            Analytics.getInstance(this).sendEvent("Images", "View", "All Images", null);
        } else if (id == R.id.action_images_screenshots) {
            Intent intent = new Intent(this, ImagesActivity.class);
            // Mode 1 comes with the screenshot folder from ScreenshotUtils; the favorites branch
            // uses mode 2 and passes no folder.
            intent.putExtra("EXTRA_MODE", 1);
            intent.putExtra("EXTRA_DIR_NAME", ScreenshotUtils.getImageLocation(this));
            startActivity(intent);
            Analytics.getInstance(this).sendEvent("Images", "View", "Screenshot Directory", null);
        } else if (id == R.id.action_favorites) {
            Intent intent = new Intent(this, ImagesActivity.class);
            intent.putExtra("EXTRA_MODE", 2);
            startActivity(intent);
            Analytics.getInstance(this).sendEvent("Images", "View", "Favorites", null);
        } else if (id == R.id.action_feedback) {
            IntentUtils.sendFeedback(this, "feedback@mail.example");
            Analytics.getInstance(this).sendEvent("Feedback", "View", "Feedback", null);
        } else if (id == R.id.action_rate) {
            new RatingDialog(this, MaterialIcons.md_camera)
                    .setLogger(LOG)
                    .setFeedbackEmail("feedback@mail.example")
                    .showDialog();
            Analytics.getInstance(this).sendEvent("Promotion", "View", "Rating Dialog", null);
        } else if (id == R.id.action_facebook) {
            IntentUtils.openUrl(this, "https://www.facebook.com/example.page");
            Analytics.getInstance(this).sendEvent("Promotion", "Launch", "Facebook", null);
        } else if (id == R.id.action_twitter) {
            IntentUtils.openUrl(this, "https://twitter.com/ExamplePage");
            Analytics.getInstance(this).sendEvent("Promotion", "Launch", "Twitter", null);
        } else if (id == R.id.action_invite) {
            // Builds a Google Play services app-invite intent with localized title, message and
            // button text.
            Intent intent = new com.google.android.gms.appinvite.AppInviteInvitation.IntentBuilder(getString(R.string.invite_friends))
                    .setMessage(getString(R.string.try_out_this_app))
                    .setCallToActionText(getString(R.string.install))
                    .build();
            try {
                // Started with request 4. If no activity can take the intent, the catch shares a
                // text with a store link built from getPackageName() instead.
                startActivityForResult(intent, 4);
            } catch (ActivityNotFoundException e) {
                LOG.error("App invite activity not found");
                IntentUtils.shareText(this, getString(R.string.best_screenshot_app),
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
            }
            Analytics.getInstance(this).sendEvent("Promotion", "Launch", "App Invites", null);
        } else if (id == R.id.action_tutorial) {
            IntentUtils.openUrl(this, "https://www.youtube.com/watch?v=tA0wgY0sSds", getString(R.string.watch_video_tutorial));
            Analytics.getInstance(this).sendEvent("Tutorial", "Launch", "App Video Tutorial", null);
        } else if (id == R.id.action_google_plus) {
            IntentUtils.openUrl(this, "https://plus.google.com/+ExamplePage");
            Analytics.getInstance(this).sendEvent("Promotion", "Launch", "Google+", null);
        } else if (id == R.id.action_remove_ads) {
            // Request 3 returns through onActivityResult, where RESULT_OK calls refresh().
            BillingActivity.launchForResult(this, true, 3);
            Analytics.getInstance(this).sendEvent("Billing", "Start", null, null);
        } else if (id == R.id.action_translate) {
            // The yes and no answers are handled by the two listener classes, each given this
            // activity.
            new AlertDialog.Builder(this)
                    .setIcon(new IconDrawable(this, MaterialIcons.md_translate))
                    .setTitle(getString(R.string.translate_this_app))
                    .setMessage(getString(R.string.do_you_want_to_translate))
                    .setPositiveButton(getString(android.R.string.yes), new TranslationYesListener(this))
                    .setNegativeButton(getString(android.R.string.no), new TranslationNoListener(this))
                    .create()
                    .show();
            Analytics.getInstance(this).sendEvent("Translation", "View", "Translation Dialog", null);
        } else if (id == R.id.action_licenses) {
            showLicenses();
            Analytics.getInstance(this).sendEvent("Licensing", "View", "License Dialog", null);
        } else {
            if (id == R.id.action_ab_voice_recorder) {
                StoreLauncher.openStore(this, "com.appdoodle.tools.callandvoicerecorder", null);
                Analytics.getInstance(this).sendEvent("Promotion", "Clicked", "AB Voice Recorder", null);
            }
            success = false;
        }
        return success;
    }

    private void showLicenses() {
        Notices notices = new Notices();
        notices.addNotice(new Notice("Simple Crop View",
                "https://github.com/alexsample/SimpleCropView",
                "Copyright (c) 2015 Alex Sample",
                new MITLicense()));
        notices.addNotice(new Notice("GPUImage for Android",
                "https://github.com/CyberAgent/android-gpuimage",
                "Copyright 2012 CyberAgent, Inc.",
                new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Photo View",
                "https://github.com/samplaceholder/PhotoView",
                "Copyright 2011, 2012 Sam Placeholder",
                new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Canvas View",
                "https://github.com/jexample/CanvasView",
                "Copyright (c) 2014 Jordan Example (jexample)",
                new MITLicense()));
        // Shows the collected notices in one dialog.
        new LicensesDialog.Builder(this).setNotices(notices).build().show();
    }
}
