/*
 * Hosts a CropFragment for the image path in EXTRA_FILE_NAME, with a toolbar and a banner ad below
 * it. A null or empty path shows an error and finishes before any view, ad or fragment is set up.
 * When the storage-write permission is granted the fragment loads its image, and a denial finishes
 * the activity. The ad view is paused, resumed and destroyed along with the activity.
 */
package com.tools.screenshot.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.fragments.CropFragment;

import ab.androidcommons.ui.activities.BasePermissionActivity;

import unnamed.BannerAdBuilder;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.PermissionRequest;
import unnamed.ProgressDialogs;
import unnamed.StringUtils;
import unnamed.ThemeColors;

public class CropActivity extends BasePermissionActivity {

  // Member variables
  private AdView adView;
  private String filePath;

  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setLogo(new IconDrawable(this, MaterialIcons.md_crop).colorRes(R.color.white).actionBarSize());
    toolbar.setTitle(getString(R.string.crop));
    toolbar.setBackgroundColor(ThemeColors.getPrimaryColor(this));
    setSupportActionBar(toolbar);
  }

  private void setupViews() {
    setupToolbar();
  }

  private void showCropFragment() {
    getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, CropFragment.newInstance(filePath))
            .commit();
  }

  private void setupBannerAd() {
    // The ad is built but hidden for premium users. adView stays null when onCreate bailed out,
    // which is why the lifecycle methods check it for null.
    this.adView = new BannerAdBuilder(this)
            .setAdUnit(getString(R.string.banner_ad_crop_act))
            .setHidden(BillingActivity.isPremiumUser(this))
            .setContainer(findViewById(R.id.ll_bottom))
            .build();
  }

  @Override
  protected String getScreenName() {
    return "Crop";
  }

  @Override
  protected PermissionRequest[] getRequiredPermissions() {
    return new PermissionRequest[]{
            new PermissionRequest("android.permission.WRITE_EXTERNAL_STORAGE", 1)
                    .withRationale(getString(R.string.reading_writing_image_files)),
    };
  }

  @Override
  public void onPermissionGranted(PermissionRequest permission) {
    super.onPermissionGranted(permission);
    if (permission.requestCode == 1) {
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
      // Request code 1 matches the code declared in getRequiredPermissions; other codes are
      // ignored.
      if (fragment != null && fragment instanceof CropFragment) {
        ((CropFragment) fragment).loadImage();
      }
    }
  }

  @Override
  public void onPermissionDenied(PermissionRequest permission) {
    super.onPermissionDenied(permission);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_crop);

    // get file path
    filePath = getIntent().getStringExtra("EXTRA_FILE_NAME");

    if (StringUtils.isNullOrEmpty(filePath)) {
      ProgressDialogs.showError(this, getString(R.string.invalid_image_path));
      finish();
    } else {
      setupViews();
      setupBannerAd();
      showCropFragment();
    }
  }

  @Override
  protected void onDestroy() {
    // The ad view is destroyed before the activity itself is torn down.
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    // The ad pauses before the superclass and resumes after it, so it runs only while the activity
    // is in the foreground.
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
