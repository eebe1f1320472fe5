/*
 * Shows a FoldersFragment under a themed toolbar with Up navigation and forwards permission
 * results to it. The fragment is added only on a first creation, so after a configuration change
 * the fragment manager restores the existing one. Any ad view built by setupBannerAd is paused,
 * resumed and destroyed with the activity.
 */
package com.tools.screenshot.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.fragments.FoldersFragment;

import ab.androidcommons.ui.activities.BasePermissionActivity;

import unnamed.BannerAdBuilder;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.PermissionRequest;
import unnamed.ThemeColors;

public class FoldersActivity extends BasePermissionActivity {

  // Member variables
  private AdView adView;

  private void setupToolbar() {

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setBackgroundColor(ThemeColors.getPrimaryColor(this));
    toolbar.setLogo(new IconDrawable(this, MaterialIcons.md_folder).colorRes(R.color.white).actionBarSize());
    toolbar.setTitle(R.string.all_images);
    setSupportActionBar(toolbar);
    // Up is enabled here and handled in onOptionsItemSelected.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  protected String getScreenName() {
    return "Folders";
  }

  /**
   * Builds the banner into ad_parent, hidden when the user is premium.
   */
  public void setupBannerAd() {

    // setup banner ad
    this.adView = new BannerAdBuilder(this)
            .setHidden(BillingActivity.isPremiumUser(this))
            .setContainer(findViewById(R.id.ad_parent))
            .setAdUnit(getString(R.string.banner_ad_folders_screen))
            .build();
  }

  @Override
  public void onPermissionGranted(PermissionRequest permission) {
    super.onPermissionGranted(permission);
    // Every granted permission is forwarded to the fragment, whatever its request code.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    if (fragment != null && fragment instanceof FoldersFragment) {
      ((FoldersFragment) fragment).onPermissionResult(permission);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_folders);
    setupToolbar();
    // A non-null bundle means the fragment manager has already restored the fragment, and adding
    // another would duplicate it.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new FoldersFragment()).commit();
    }
  }

  @Override
  protected void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    int id = item.getItemId();
    if (id == android.R.id.home) {
      Intent upIntent = NavUtils.getParentActivityIntent(this);
      // When the parent is not in the current task, a new task is built with its parent stack;
      // otherwise navigation goes up within the existing task.
      if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
        TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
      } else {
        NavUtils.navigateUpTo(this, upIntent);
      }
      handled = true;
    }
    // Any item other than Home falls through to the superclass.
    if (!handled) {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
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
