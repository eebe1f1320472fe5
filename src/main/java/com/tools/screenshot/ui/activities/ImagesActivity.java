/*
 * Hosts an ImagesFragment that lists images in one of three modes from EXTRA_MODE: 0 for all
 * images, 1 for a single directory named by EXTRA_DIR_NAME, and 2 for favorites. onCreate checks
 * the mode, binds the toolbar with ButterKnife, sets a title and an analytics label from the mode,
 * places the fragment and loads a native ad. A granted storage permission, or an OK result for
 * request code 1, restarts the fragment's image search, and Back first lets the fragment clear its
 * selection.
 */
package com.tools.screenshot.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.fragments.ImagesFragment;
import com.tools.screenshot.ui.widgets.BaseNativeAdView;

import java.io.File;

import ab.androidcommons.ui.activities.BasePermissionActivity;
import unnamed.BannerAdBuilder;
import unnamed.Analytics;
import unnamed.PermissionRequest;
import unnamed.ProgressDialogs;
import unnamed.StringUtils;
import unnamed.TagLogger;
import unnamed.ThemeColors;

public class ImagesActivity extends BasePermissionActivity {
    private static final TagLogger LOG = new TagLogger(ImagesActivity.class.getSimpleName());

    private String dirName;  // the screenshots that belongs to a dir
    /**
     * Set from the intent in onCreate; start always passes 1.
     */
    private int mode;
    /**
     * Set by ButterKnife.bind in onCreate. setTitle writes to it, so binding must come before
     * updateTitle.
     */
    @Bind(R.id.toolbar) Toolbar mToolbar;
    private String title;
    private AdView adView;

    /**
     * Always opens directory mode; an empty dirName makes onCreate show an error and finish.
     */
    public static void start(Context context, String dirName) {
        Intent intent = new Intent(context, ImagesActivity.class);
        intent.putExtra("EXTRA_MODE", 1);
        intent.putExtra("EXTRA_DIR_NAME", dirName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_images);

        mode = getIntent().getIntExtra("EXTRA_MODE", 0);
        dirName = getIntent().getStringExtra("EXTRA_DIR_NAME");
        // Directory mode needs a name, and this check comes before binding, so nothing else is set
        // up when it fails.
        if (mode == 1 && StringUtils.isEmpty(dirName)) {
            ProgressDialogs.showError(this, getString(R.string.invalid_image_path));
            finish();
            return;
        }

        ButterKnife.bind(this);

        initToolbar();

        updateTitle();

        trackScreen();

        showFragment();

        initNativeAd();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeColors.getPrimaryColor(this));
        setSupportActionBar(toolbar);
    }

    private void updateTitle() {
        // adjust title / mode
        if (mode == 2) {
            title = getString(R.string.favorites);
        } else if (mode == 0) {
            title = getString(R.string.all_images);
        } else {
            // The title is the last path segment: /sdcard/Pictures/Screenshots gives Screenshots.
            // A name with no separator is used whole, since lastIndexOf returns -1 and
            // substring(0) follows.
            int index = dirName.lastIndexOf(File.separatorChar);
            title = dirName.substring(index + 1);
        }
        setTitle(title);
    }

    @Override
    protected String getScreenName() {
        return "Images";
    }

    @Override
    protected PermissionRequest[] getRequiredPermissions() {
        // specify permissions
        PermissionRequest r = new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)
                .withRationale(getString(R.string.reading_writing_image_files));
        return new PermissionRequest[] {r};
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void onPermissionGranted(PermissionRequest request) {
        super.onPermissionGranted(request);
        int code = request.requestCode;
        // Code 1 is the storage request from getRequiredPermissions; the search restarts only if
        // the hosted fragment is an ImagesFragment.
        if (code == 1) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
            if (f != null && f instanceof ImagesFragment) {
                ((ImagesFragment)f).startFindImagesTask();
            }
        }
    }

    @Override
    public void onPermissionDenied(PermissionRequest request) {
        super.onPermissionDenied(request);
        finish();
    }

    /**
     * Sends the mode both as label text and as the numeric value; an unknown mode sends a null
     * label.
     */
    private void trackScreen() {
        String label = null;
        switch (mode) {
            case 0:
                label = "All Images";
                break;
            case 1:
                label = "Directory";
                break;
            case 2:
                label = "Favorites";
                break;
            default:
                break;
        }

        Analytics t = Analytics.getInstance(this);
        t.sendEvent("Images", "View", label, (long) mode);
    }

    private void refreshFragment() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if (f instanceof ImagesFragment) {
            ((ImagesFragment)f).startFindImagesTask();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.log(String.format("onActivityResult(): reqCode=%d, resultCode=%d, data=%s",
                requestCode, resultCode, data == null ? "null" : data.toString()));
        // Only an OK result for request code 1 reloads the images; every result still goes on to
        // the base class.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                refreshFragment();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // if there's a fragment that handles the back button, call it
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if (f instanceof ImagesFragment) {
            // True means the press cleared a selection and is consumed; otherwise the screen
            // closes as usual.
            if (((ImagesFragment)f).clearSelection()) {
                return;
            }
        }

        super.onBackPressed();
    }

    private void showFragment() {
        // dirName is null outside directory mode, and replace swaps out any fragment already in
        // the container.
        Fragment fragment = ImagesFragment.newInstance(dirName);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, fragment).commit();
    }

    private void initNativeAd() {
        BaseNativeAdView ad = (BaseNativeAdView) findViewById(R.id.native_ad);
        ad.setPlacementId("YOUR_PLACEMENT_ID");
        ad.loadAd(new ImagesAdListener(this));
    }

    /**
     * Hidden for premium users; the view is kept so it can be paused, resumed and destroyed with
     * the activity.
     */
    final void initBannerAd() {
        adView = new BannerAdBuilder(this)
                .setAdUnit(getString(R.string.banner_ad_images_activity))
                .setHidden(BillingActivity.isPremiumUser(this))
                .setContainer(findViewById(R.id.ad_parent))
                .build();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // mToolbar must already be bound, or this line fails.
        mToolbar.setTitle(title);
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
