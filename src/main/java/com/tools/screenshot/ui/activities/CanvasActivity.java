/*
 * Shows a DrawFragment for the image path in the EXTRA_FILE_NAME extra, or shows an error and
 * finishes when that path is null or empty. Writing external storage is the one required
 * permission. Once it is granted the fragment loads its image, and a denial closes the activity.
 * Back presses go through showExitConfirmation first, and the activity closes directly only when
 * the drawing has no content.
 */
package com.tools.screenshot.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.fragments.DrawFragment;

import ab.androidcommons.ui.activities.BaseActivity;
import ab.androidcommons.ui.activities.BasePermissionActivity;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import unnamed.PermissionRequest;
import unnamed.ProgressDialogs;
import unnamed.StringUtils;
import unnamed.TagLogger;
import unnamed.ThemeColors;

public class CanvasActivity extends BasePermissionActivity {

  // Class constants
  private static final TagLogger logger = new TagLogger(BaseActivity.class.getSimpleName());

  // Member variables
  private String filePath;

  /**
   * replace keeps a single fragment in content_fragment, where the permission and back-press
   * handlers look it up by that id.
   */
  private void showDrawFragment() {
    getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.content_fragment, DrawFragment.newInstance(filePath))
            .commit();
  }

  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setLogo(new IconDrawable(this, MaterialCommunityIcons.mdi_drawing).colorRes(R.color.white).actionBarSize());
    toolbar.setTitle(getString(R.string.draw));
    toolbar.setBackgroundColor(ThemeColors.getPrimaryColor(this));
    setSupportActionBar(toolbar);
  }

  @Override
  protected String getScreenName() {
    return "Drawing";
  }

  @Override
  protected PermissionRequest[] getRequiredPermissions() {
    // Request code 1 here is the code onPermissionGranted checks before loading the image.
    return new PermissionRequest[]{
            new PermissionRequest("android.permission.WRITE_EXTERNAL_STORAGE", 1)
                    .withRationale(getString(R.string.reading_writing_image_files)),
    };
  }

  @Override
  public void onPermissionGranted(PermissionRequest permission) {
    super.onPermissionGranted(permission);
    if (permission.requestCode == 1) {
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
      // The instanceof check also rejects null or any other fragment type found in the container.
      if (fragment != null && fragment instanceof DrawFragment) {
        ((DrawFragment) fragment).loadImage();
      }
    }
  }

  /**
   * Shows an exit confirmation dialog if the drawing has content.
   *
   * @return whether the dialog was shown
   */
  public boolean showExitConfirmation() {

    // get fragment
    boolean hasContent = false;
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    if (fragment instanceof DrawFragment) {
      DrawFragment drawFragment = (DrawFragment) fragment;
      hasContent = drawFragment.hasContent();
    }

    // ask for confirmation if the drawing has content
    if (hasContent) {

      // Only the OK button is wired to CanvasDiscardListener; cancel just dismisses the dialog and
      // keeps the drawing. The message is the string with a question mark appended.
      AlertDialog dialog = new AlertDialog.Builder(this)
              .setIcon(new IconDrawable(this, MaterialIcons.md_fullscreen_exit))
              .setTitle(getString(R.string.exit))
              .setMessage(String.format("%s?", getString(R.string.all_changes_will_be_lost)))
              .setPositiveButton(getString(android.R.string.ok), new CanvasDiscardListener(this))
              .setNegativeButton(getString(android.R.string.cancel), null)
              .create();
      dialog.show();
    }
    // True means the dialog took over the back press, so onBackPressed skips the default
    // behaviour.
    return hasContent;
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
    setContentView(R.layout.activity_canvas);
    setupToolbar();

    // get file path
    filePath = getIntent().getStringExtra("EXTRA_FILE_NAME");
    logger.log(String.format("onCreate(): filePath=%s", filePath));

    // check
    if (StringUtils.isNullOrEmpty(filePath)) {
      // Without a path there is nothing to draw on, so no fragment is created and the activity
      // closes.
      ProgressDialogs.showError(this, getString(R.string.invalid_image_path));
      finish();
    } else {
      showDrawFragment();
    }
  }
}
