/*
 * Shows an image file in a crop view and lets the user change the crop ratio, the guide lines and
 * the rotation before saving the cropped bitmap. The path arrives as an argument from newInstance
 * and is read into imageFile in onCreate. The crop view is bound in onViewCreated, and
 * onActivityCreated then checks the file and starts the Glide load, in fragment lifecycle order.
 * Menu items open choice dialogs whose listeners (CropModeListener, GuideModeListener,
 * AspectRatioListener) write straight back to cropView. A FileHolder event received through
 * EventBus closes the activity and reposts the file's absolute path.
 */
package com.tools.screenshot.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.isseiaoki.simplecropview.CropImageView;
import com.tools.screenshot.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.EventBus;
import unnamed.FileHolder;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.bumptech.glide.Glide;
import unnamed.ProgressDialogs;
import unnamed.SaveBitmapTask;
import unnamed.StringUtils;
import unnamed.TagLogger;
import unnamed.Analytics;

public class CropFragment extends Fragment {

    /**
     * Package-private and static so AspectRatioListener can write its debug line here too.
     */
    static final TagLogger log = new TagLogger(CropFragment.class.getSimpleName());
    /**
     * Package-private so the dialog listeners in this package can set the crop mode, the guide
     * mode and the custom ratio directly. It is null until onViewCreated runs.
     */
    CropImageView cropView;
    /**
     * Set in onCreate from the "EXTRA_FILE_NAME" argument; it stays null when the fragment has no
     * arguments.
     */
    private File imageFile;

    /**
     * Stores the path under "EXTRA_FILE_NAME", the key onCreate reads back. A null or empty path
     * is rejected here with an IllegalArgumentException rather than surfacing later as a missing
     * file.
     */
    public static CropFragment newInstance(String imagePath) {
        if (imagePath == null || imagePath.isEmpty())
            throw new IllegalArgumentException("imagePath is required");
        Bundle b = new Bundle();
        b.putString("EXTRA_FILE_NAME", imagePath);
        CropFragment cropFragment = new CropFragment();
        cropFragment.setArguments(b);
        return cropFragment;
    }

    /**
     * Passes the source file, the current cropped bitmap and the "PREF_SAVE_OPTION_CROP" key to a
     * new SaveBitmapTask. When the fragment is detached it only logs an error.
     */
    private void saveCroppedImage() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            log.error("saveCroppedImage(): activity is null");
            return;
        }
        new SaveBitmapTask(activity, imageFile, cropView.getCroppedBitmap(), "PREF_SAVE_OPTION_CROP");
    }

    /**
     * Lists every guide show mode in ShowMode.values() order, so the row index the dialog reports
     * is the index GuideModeListener uses to look the mode back up. selectedIndex pre-checks the
     * mode the crop view uses now and stays 0 if none matches.
     */
    private void showGuideModeDialog() {
        Activity context = getActivity();
        if (context == null) {
            log.warn("activity is null");
            return;
        }

        int len = CropImageView.ShowMode.values().length;
        String[] items = new String[len];
        String text;
        int selectedIndex = 0;

        for (int i = 0; i < len; i++) {
            CropImageView.ShowMode mode = CropImageView.ShowMode.values()[i];
            if (mode == cropView.getGuideShowMode())
                selectedIndex = i;
            text = "";
            switch (mode) {
                case SHOW_ALWAYS:
                    text = context.getString(R.string.show_always);
                    break;
                case SHOW_ON_TOUCH:
                    text = context.getString(R.string.show_on_touch);
                    break;
                case NOT_SHOW:
                    text = context.getString(R.string.do_not_show);
                    break;
            }
            items[i] = text;
        }

        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.choose_guide_show_mode))
                .setSingleChoiceItems(items, selectedIndex, new GuideModeListener(this))
                .create()
                .show();
    }

    /**
     * Package-private and final because CropModeListener calls it when the user picks the custom
     * ratio row. The two number fields come from the dialog_custom_ratio layout and go to
     * AspectRatioListener, which reads them only when OK is pressed; Cancel closes the dialog with
     * no change.
     */
    final void showCustomRatioDialog() {
        Activity context = getActivity();
        if (context == null) {
            log.warn("activity is null");
            return;
        }

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_custom_ratio, null);
        EditText etxX = v.findViewById(R.id.et_x);
        EditText etxY = v.findViewById(R.id.et_y);

        IconDrawable idb = new IconDrawable(context, MaterialIcons.md_aspect_ratio)
                .colorRes(R.color.black);

        new AlertDialog.Builder(context)
                .setIcon(idb)
                .setTitle("Enter aspect ratio")
                .setView(v)
                .setPositiveButton(getString(android.R.string.ok), new AspectRatioListener(this, etxX, context, etxY))
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * Builds the crop mode labels in CropMode.values() order, with each fixed ratio written as the
     * ratio label followed by its numbers, such as 16:9. CropModeListener turns the chosen row
     * back into a mode with values()[which], so the row order has to follow the enum order.
     */
    private void showCropModeDialog() {
        Activity context = getActivity();
        if (context == null) {
            log.warn("activity is null");
            return;
        }

        int len = CropImageView.CropMode.values().length;
        ArrayList<String> items = new ArrayList<>();
        String text;
        int selectedIndex = 0;

        for (int i = 0; i < len; i++) {
            CropImageView.CropMode mode = CropImageView.CropMode.values()[i];
            // Remembers which row to pre-check: the mode the crop view is in now, or row 0 when no
            // mode matches.
            if (mode == cropView.getCropMode())
                selectedIndex = i;
            text = null;
            switch (mode) {
                case RATIO_FIT_IMAGE:
                    text = context.getString(R.string.fit_image);
                    break;
                case RATIO_4_3:
                    text = String.format("%s %d:%d", context.getString(R.string.ratio), 4, 3);
                    break;
                case RATIO_3_4:
                    text = String.format("%s %d:%d", context.getString(R.string.ratio), 3, 4);
                    break;
                case RATIO_1_1:
                    text = String.format("%s %d:%d", context.getString(R.string.ratio), 1, 1);
                    break;
                case RATIO_16_9:
                    text = String.format("%s %d:%d", context.getString(R.string.ratio), 16, 9);
                    break;
                case RATIO_9_16:
                    text = String.format("%s %d:%d", context.getString(R.string.ratio), 9, 16);
                    break;
                case RATIO_FREE:
                    text = context.getString(R.string.free);
                    break;
                case RATIO_CUSTOM:
                    text = context.getString(R.string.custom);
                    break;
                case CIRCLE:
                    text = context.getString(R.string.circle);
                    break;
            }
            if (!StringUtils.isEmpty(text))
                items.add(text);
        }

        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.choose_crop_mode))
                .setSingleChoiceItems(items.toArray(new String[items.size()]), selectedIndex, new CropModeListener(this))
                .create()
                .show();
    }

    /**
     * Loads imageFile as a bitmap straight into the crop view without an animation, with the
     * request tied to this fragment through Glide.with(this). cropView must already be bound when
     * this runs.
     */
    public void loadImage() {
        Glide
                .with(this)
                .load(imageFile)
                .asBitmap()
                .dontAnimate()
                .into(cropView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if (activity == null)
            return;

        if (imageFile == null || !imageFile.exists()) {
            ProgressDialogs.showToast(activity, getString(R.string.file_does_not_exist));
            activity.finish();
        } else {
            EventBus.getDefault().register(this);
            loadImage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the crop menu never appears.
        setHasOptionsMenu(true);

        // obtain image path from arguments
        Bundle args = getArguments();
        // A fragment created other than through newInstance has no arguments and keeps imageFile
        // null, which onActivityCreated then treats as a missing file.
        if (args != null) {
            imageFile = new File(args.getString("EXTRA_FILE_NAME"));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated even when the activity is gone; only the icon setup is skipped in
        // that case.
        inflater.inflate(R.menu.crop, menu);
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        menu.findItem(R.id.action_mode).setIcon(new IconDrawable(activity, MaterialIcons.md_aspect_ratio).colorRes(R.color.white).actionBarSize());
        menu.findItem(R.id.action_grid_lines).setIcon(new IconDrawable(activity, MaterialIcons.md_grid_on).colorRes(R.color.white).actionBarSize());
        menu.findItem(R.id.action_rotate).setIcon(new IconDrawable(activity, MaterialIcons.md_rotate_right).colorRes(R.color.white).actionBarSize());
        menu.findItem(R.id.action_save).setIcon(new IconDrawable(activity, MaterialIcons.md_save).colorRes(R.color.white).actionBarSize());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop_image, container, false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread for each posted FileHolder. It closes the activity,
     * then posts the file's absolute path as a String event for other subscribers.
     */
    public void onEventMainThread(FileHolder event) {
        Activity activity = getActivity();
        if (activity == null) {
            log.error("onEventMainThread(): activity is null");
        } else {
            activity.finish();
            EventBus.getDefault().post(event.file.getAbsolutePath());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        switch (item.getItemId()) {
            case R.id.action_mode:
                showCropModeDialog();
                Analytics.getInstance(getContext()).sendEvent("Crop", "Change", "Crop Mode", null);
                break;
            case R.id.action_rotate:
                // Each press rotates the image by a further 90 degrees.
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                Analytics.getInstance(getContext()).sendEvent("Crop", "Rotate", null, null);
                break;
            case R.id.action_save:
                saveCroppedImage();
                Analytics.getInstance(getContext()).sendEvent("Crop", "Save", null, null);
                break;
            case R.id.action_grid_lines:
                showGuideModeDialog();
                Analytics.getInstance(getContext()).sendEvent("Crop", "Change", "Guide", null);
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bind crop image view
        cropView = view.findViewById(R.id.iv_crop);
        // Each new view starts in free crop mode, which is the row the crop mode dialog pre-checks
        // until the user picks another.
        cropView.setCropMode(CropImageView.CropMode.RATIO_FREE);
    }
}
