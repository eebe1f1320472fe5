/*
 * Shows one image file, whose path comes from the fragment arguments, and runs the options-menu
 * actions on it: rename, open its folder, share, delete, set as, print, crop, info and favorite.
 * Each action also sends an analytics event. The lifecycle order matters: onCreate sets imageFile,
 * onViewCreated finds imageView, and onActivityCreated loads the image into it through Glide. Crop
 * results come back through onActivityResult and are passed to a hosting ImageDetailsActivity.
 * Rename and delete outcomes are handled by callback objects that keep a reference to this
 * fragment and call back into it.
 */
package com.tools.screenshot.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.CropActivity;
import com.tools.screenshot.ui.activities.ImageDetailsActivity;
import com.tools.screenshot.ui.activities.ImagesActivity;

import java.io.File;

import unnamed.Analytics;
import com.joanzapata.iconify.fonts.EntypoIcons;
import unnamed.FavoritesDatabase;
import unnamed.FileUtils;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.ImageDetailsDialog;
import unnamed.ImageFileUtils;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import unnamed.TagLogger;
import unnamed.ProgressDialogs;

public class ImageDetailsFragment extends Fragment {
    /**
     * Package-private, so helper classes in this package can log under this fragment's tag.
     */
    static final TagLogger LOG = new TagLogger(ImageDetailsFragment. class.getSimpleName());

    /**
     * Stores the path under EXTRA_IMAGE_PATH; onCreate reads it back from the same key.
     */
    public static ImageDetailsFragment newInstance(final String imagePath) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_IMAGE_PATH", imagePath);

        final ImageDetailsFragment fragment = new ImageDetailsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Package-private so RenameCallback can read the file being shown; it is null only if the
     * fragment was created without arguments.
     */
    File imageFile;
    private ImageView imageView;
    /**
     * Glide request listener for every load in refreshView; it is built with a reference to this
     * fragment.
     */
    private final RetryRequestListener imageTarget = new RetryRequestListener(this);

    /**
     * When the file is null or missing, the user sees a toast and the host activity is finished,
     * so the screen never stays open on an image that is not there.
     */
    void refreshView(final File imageFile) {
        final Activity activity = getActivity();
        if (activity == null) {
            LOG.warn("refreshView(): activity is null");
            return;
        }

        if (imageFile == null || !imageFile.exists()) {
            LOG.warn(String.format("refreshView(): imageFile=%s is null or does not exist",
                    imageFile == null ? null : imageFile.getAbsolutePath()));

            ProgressDialogs.showToast(activity, getString(R.string.file_does_not_exist));
            activity.finish();
            return;
        }

        // Loaded as a bitmap with animation off, so the image appears straight away rather than
        // cross-fading.
        Glide.with(this)
                .load(this.imageFile)
                .asBitmap()
                .dontAnimate()
                .listener(imageTarget)
                .into(this.imageView);
    }

    /**
     * The runnable gets the activity as it is at call time; when the fragment is detached, nothing
     * is scheduled.
     */
    final void deleteFromMediaStoreInBackground() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Runs on AsyncTask's shared thread pool so the media store work stays off the main
        // thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new MediaStoreDeleteRunnable(this, activity));
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here and not earlier because imageView is only assigned in onViewCreated, which
        // runs before this callback.
        refreshView(this.imageFile);
    }

    @Override
    public void onActivityResult(int reqCode, final int resultCode, final Intent data) {
        LOG.info(String.format("onActivityResult(): reqCode=%d, resultCode=%d, data=%s", reqCode, resultCode, data == null ? "null" : data.toString()));

        final Activity activity = getActivity();
        if (activity == null) return;
        // Only ImageDetailsActivity offers refreshView, so results delivered to any other host
        // are ignored.
        if (!(activity instanceof ImageDetailsActivity)) return;

        // Cancelled or failed results stop here, so super is not called for them either.
        if (resultCode != Activity.RESULT_OK) {
            LOG.info(String.format("onAcitivityResult(): resultCode=%d", resultCode));
            return;
        }

        switch (reqCode) {
            // Request code 3 is the crop started from onOptionsItemSelected; codes 1 and 4 are
            // handled the same way.
            case 3:
            case 4:
            case 1: {
                // The new file name comes from the result intent; the host reloads from it.
                final String fileName = data.getStringExtra("EXTRA_FILE_NAME");
                ((ImageDetailsActivity)activity).refreshView(fileName);
                // Passes RESULT_OK on to the host's own caller so it knows the image changed.
                activity.setResult(Activity.RESULT_OK);
                break;
            }
        }

        super.onActivityResult(reqCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would never ask this fragment to build or handle menu
        // items.
        setHasOptionsMenu(true);

        final Bundle args = getArguments();
        // If there are no arguments, imageFile stays null and refreshView later shows the
        // missing-file toast and finishes the host.
        if (args != null) {
            this.imageFile = new File(args.getString("EXTRA_IMAGE_PATH"));
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.image_details, menu);

        final FragmentActivity context = getActivity();
        if (context == null) return;

        // Every action icon is an icon-font drawable tinted white at action bar size.
        menu.findItem(R.id.action_crop).setIcon(new IconDrawable(context, MaterialIcons.md_crop)
                .colorRes(R.color.white).actionBarSize());
        menu.findItem(R.id.action_share).setIcon(new IconDrawable(context, MaterialIcons.md_share)
                .colorRes(R.color.white).actionBarSize());
        menu.findItem(R.id.action_delete).setIcon(new IconDrawable(context, MaterialIcons.md_delete)
                .colorRes(R.color.white).actionBarSize());
        menu.findItem(R.id.action_print).setIcon(new IconDrawable(context, MaterialIcons.md_print)
                .colorRes(R.color.white).actionBarSize());
        menu.findItem(R.id.action_info).setIcon(new IconDrawable(context, MaterialIcons.md_info)
                .colorRes(R.color.white).actionBarSize());
        final MenuItem galleryMenuItem = menu.findItem(R.id.action_gallery);
        {
            galleryMenuItem.setIcon(new IconDrawable(context, EntypoIcons.entypo_images)
                    .colorRes(R.color.white).actionBarSize());

            // Gallery visibility is changed only under ImageDetailsActivity; under any other host
            // the item keeps its visibility from the menu resource.
            if (context instanceof ImageDetailsActivity) {
                // The gallery item is shown only when isGalleryOptionHidden() returns false.
                final boolean showGallery = !((ImageDetailsActivity) context).isGalleryOptionHidden();
                galleryMenuItem.setVisible(showGallery);
            }
        }
        menu.findItem(R.id.action_rename).setIcon(new IconDrawable(context, MaterialCommunityIcons.mdi_rename_box)
                .colorRes(R.color.white).actionBarSize());
        menu.findItem(R.id.action_set_as).setIcon(new IconDrawable(context, MaterialIcons.md_wallpaper)
                .colorRes(R.color.white).actionBarSize());

        final FavoritesDatabase favoritesDatabase = new FavoritesDatabase(context);
        // Picks a filled or outlined heart from the current database state; after a toggle the
        // menu is invalidated so this runs again and the icon updates.
        final boolean isFavorite = favoritesDatabase.isFavorite(this.imageFile);
        final IconDrawable favoriteIcon = isFavorite
                ? new IconDrawable(context, MaterialIcons.md_favorite)
                : new IconDrawable(context, MaterialIcons.md_favorite_border);
        menu.findItem(R.id.action_favorite).setIcon(favoriteIcon
                .colorRes(R.color.white).actionBarSize());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_details, container, false);
    }

    @Override
    public void onDestroy() {
        // Clears the drawable so the view stops holding the loaded bitmap once the fragment is
        // gone.
        this.imageView.setImageDrawable(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The host must be an AppCompatActivity, or this cast throws.
        final AppCompatActivity activity = (AppCompatActivity)getActivity();
        if (activity == null) return false;

        final int itemId = item.getItemId();

        if (itemId == R.id.action_rename) {
            FileUtils.showRenameDialog(activity, this.imageFile, new RenameCallback(this, activity));
            Analytics.getInstance(getContext()).sendEvent("Image", "Rename", null, null);
            return true;
        }

        if (itemId == R.id.action_gallery) {
            final String fileName = this.imageFile.getAbsolutePath();
            // Keeps everything before the last separator, e.g. "/sdcard/Pictures/a.png" gives
            // "/sdcard/Pictures".
            final String dirName = fileName.substring(0, fileName.lastIndexOf(File.separatorChar));
            final Intent intent = new Intent(activity, ImagesActivity.class)
                    .putExtra("EXTRA_MODE", 1)
                    .putExtra("EXTRA_DIR_NAME", dirName);
            startActivity(intent);
            // The details screen is finished, so going back from the gallery does not return to
            // this image.
            activity.finish();
            Analytics.getInstance(getContext()).sendEvent("Image", "View", "Gallery", null);
            return true;
        }

        if (itemId == R.id.action_share) {
            ImageFileUtils.shareImage(activity, this.imageFile, 2);
            Analytics.getInstance(getContext()).sendEvent("Image", "Share", null, null);
            return true;
        }

        if (itemId == R.id.action_delete) {
            FileUtils.showDeleteDialog(activity, this.imageFile, new DeleteResultCallback(this, activity));
            Analytics.getInstance(getContext()).sendEvent("Image", "Delete",null, null);
            return true;
        }

        if (itemId == R.id.action_set_as) {
            ImageFileUtils.setAs(activity, this.imageFile, 2);
            Analytics.getInstance(getContext()).sendEvent("Image", "Set As", null, null);
            return true;
        }

        if (itemId == R.id.action_print) {
            ImageFileUtils.printImage(activity, this.imageFile);
            Analytics.getInstance(getContext()).sendEvent("Image", "Print", null, null);
            return true;
        }

        if (itemId == R.id.action_crop) {
            final Intent intent = new Intent(activity, CropActivity.class)
                    .putExtra("EXTRA_FILE_NAME", this.imageFile.getAbsolutePath());
            // Started from the fragment, not the activity, so the result reaches this fragment's
            // onActivityResult with request code 3.
            startActivityForResult(intent, 3);
            Analytics.getInstance(getContext()).sendEvent("Image", "Crop", null, null);
            return true;
        }

        if (itemId == R.id.action_info) {
            final ImageDetailsDialog dialog = new ImageDetailsDialog(activity, this.imageFile);
            dialog.show();
            Analytics.getInstance(getContext()).sendEvent("Image", "View", "Info",null);
            return true;
        }

        if (itemId == R.id.action_favorite) {
            final FavoritesDatabase favoritesDatabase =
                    new FavoritesDatabase(activity);
            // The toggle result and the state read right after it are checked separately: success
            // decides between a confirmation toast and the failure toast, and the new state
            // decides which confirmation text is used.
            final boolean success =
                    favoritesDatabase.toggleFavorite(this.imageFile);
            final boolean isFavorite =
                    favoritesDatabase.isFavorite(this.imageFile);

            final String message;
            if (success) {
                activity.supportInvalidateOptionsMenu();
                message = isFavorite ?
                        activity.getString(R.string.marked_favorite) :
                        activity.getString(R.string.unmarked_favorite);
            } else {
                message = getString(R.string.failed_to_mark_favorites);
            }

            ProgressDialogs.showToast(activity, message);

            // The action is taken from the state read after the toggle: "Mark" when the image is
            // now a favorite, "Remove" otherwise.
            Analytics.getInstance(getContext()).sendEvent("Image", isFavorite ? "Mark" : "Remove", "Favorite",null);
            return true;
        }

        // Items not handled here go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.imageView = view.findViewById(R.id.iv_screenshot);
    }
}
