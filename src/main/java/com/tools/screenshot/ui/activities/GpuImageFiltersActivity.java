/*
 * Hosts a GpuImageFiltersFragment for the image in EXTRA_FILE_NAME and keeps the toolbar title in
 * step with the filters. A floating action button is wired to FiltersClickListener, and
 * onFilterApplied shows a snackbar whose undo action is wired to UndoClickListener. undoLastFilter
 * and showFilterChooser forward to whatever fragment sits in content_fragment. setupToolbar sets
 * the toolbar field, which must exist before any title update. Back presses are held by an exit
 * confirmation while filters are applied, and a null or empty path or a denied storage permission
 * closes the activity.
 */
package com.tools.screenshot.ui.activities;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.fragments.GpuImageFiltersFragment;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import ab.androidcommons.ui.activities.BasePermissionActivity;

import unnamed.FilterTools;
import unnamed.FilterType;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.PermissionRequest;
import unnamed.ProgressDialogs;
import unnamed.StringUtils;
import unnamed.TagLogger;
import unnamed.ThemeColors;

public class GpuImageFiltersActivity extends BasePermissionActivity {

  // Class constants
  private static final TagLogger logger = new TagLogger(GpuImageFiltersActivity.class.getSimpleName());

  // Member variables
  private Toolbar toolbar;
  private String filePath;

  /**
   * The title follows the filter's type as mapped by FilterTools.
   */
  private void setTitleForFilter(GPUImageFilter filter) {

    // map filter to its type
    FilterType filterType = FilterTools.getFilterType(filter);

    // update toolbar title
    toolbar.setTitle(FilterType.getDisplayName(this, filterType));
  }

  /**
   * Runs before showFilterFragment in onCreate, so the toolbar field used by setTitleForFilter is
   * set before the fragment exists.
   */
  private void setupViews() {

    // setup toolbar
    setupToolbar();

    // setup action button
    FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.action);
    fab.setImageDrawable(new IconDrawable(this, MaterialIcons.md_filter).colorRes(R.color.white));
    fab.setOnClickListener(new FiltersClickListener(this));
  }

  /**
   * Asks the fragment to drop its most recent filter; a missing or different fragment is only
   * logged.
   */
  final void undoLastFilter() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    if (fragment != null && fragment instanceof GpuImageFiltersFragment) {
      ((GpuImageFiltersFragment) fragment).removeLastFilter();
    } else {
      logger.warn("fragment is either null or not an instance of GpuImageFiltersFragment");
    }
  }

  /**
   * Uses the same lookup as undoLastFilter and forwards to the fragment's own chooser.
   */
  final void showFilterChooser() {

    // show filter chooser
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    if (fragment != null && fragment instanceof GpuImageFiltersFragment) {
      ((GpuImageFiltersFragment) fragment).showFilterChooser();
    } else {
      logger.warn("fragment is either null or not an instance of GpuImageFiltersFragment");
    }
  }

  private void setupToolbar() {
    this.toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setLogo(new IconDrawable(this, MaterialIcons.md_filter).colorRes(R.color.white).actionBarSize());
    // This title stays until the first filter change replaces it with the name of a filter type.
    toolbar.setTitle(getString(R.string.filters_applied));
    toolbar.setBackgroundColor(ThemeColors.getPrimaryColor(this));
    setSupportActionBar(toolbar);
  }

  private void showFilterFragment() {
    getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.content_fragment, GpuImageFiltersFragment.newInstance(filePath))
            .commit();
  }

  @Override
  protected String getScreenName() {
    return "Crop";
  }

  /**
   * Sets the title from the applied filter's type, then shows a snackbar anchored on parent_action
   * that offers undo.
   */
  public void onFilterApplied(GPUImageFilter filter) {

    // set title
    setTitleForFilter(filter);

    // show message with undo option
    Snackbar
            .make(findViewById(R.id.parent_action), getString(R.string.filters_applied), 0)
            .setAction(getString(R.string.undo), new UndoClickListener(this))
            .show();
  }

  /**
   * Only the title changes here; no snackbar appears, so no undo is offered.
   */
  public void onFilterChanged(GPUImageFilter filter) {
    setTitleForFilter(filter);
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
    // Request code 1 is the code declared in getRequiredPermissions.
    if (permission.requestCode == 1) {
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
      if (fragment != null && fragment instanceof GpuImageFiltersFragment) {
        ((GpuImageFiltersFragment) fragment).loadImage();
      }
    }
  }

  /**
   * Shows an exit confirmation dialog if filters have been applied.
   *
   * @return whether the dialog was shown
   */
  public boolean showExitConfirmation() {

    // get fragment
    boolean hasAppliedFilters = false;
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    if (fragment instanceof GpuImageFiltersFragment) {
      GpuImageFiltersFragment filtersFragment = (GpuImageFiltersFragment) fragment;
      // With no filters applied, or no filter fragment in the container, hasAppliedFilters stays
      // false and back behaves normally.
      hasAppliedFilters = filtersFragment.hasAppliedFilters();
    }

    // ask for confirmation if filters have been applied
    if (hasAppliedFilters) {

      // icon
      IconDrawable icon = new IconDrawable(this, MaterialIcons.md_fullscreen_exit)
              .colorRes(R.color.black);

      // show confirmation
      AlertDialog dialog = new AlertDialog.Builder(this)
              .setIcon(icon)
              .setTitle(getString(R.string.exit))
              .setMessage(getString(R.string.all_changes_will_be_lost))
              .setPositiveButton(getString(android.R.string.ok), new GpuDiscardListener(this))
              .setNegativeButton(getString(android.R.string.cancel), null)
              .create();
      dialog.show();
    }

    // True tells onBackPressed that the dialog owns the decision. The OK button is wired to
    // GpuDiscardListener, and cancel keeps the filters.
    return hasAppliedFilters;
  }

  @Override
  public void onPermissionDenied(PermissionRequest permission) {
    super.onPermissionDenied(permission);
    finish();
  }

  @Override
  public void onBackPressed() {

    // check if back button can be used
    if (!showExitConfirmation()) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gpuimage_filters);

    // get file path
    filePath = getIntent().getStringExtra("EXTRA_FILE_NAME");

    // An invalid path skips view and fragment setup and closes the activity after showing the
    // error.
    if (StringUtils.isNullOrEmpty(filePath)) {
      ProgressDialogs.showError(this, getString(R.string.invalid_image_path));
      finish();
    } else {
      setupViews();
      showFilterFragment();
    }
  }

}
