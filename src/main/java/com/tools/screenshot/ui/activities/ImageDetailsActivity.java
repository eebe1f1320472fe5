/*
 * Shows image files in a swipeable pager, with one of them current, an edit button and a banner
 * ad. onCreate reads a mode and a path from the intent, either an extra or a content or file URI,
 * and checks for storage permission. It then starts LoadImagesTask. A FileListHolder event on the
 * main thread carries a file list into updateImages and updateAdapter, which move the pager to the
 * current file's position. Path events and results from an outside editor go through refreshView,
 * which resets the current file and reloads the list, while removeImage and replaceImage edit the
 * shared list in place and apply it again.
 */
package com.tools.screenshot.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.widgets.CustomViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ab.androidcommons.ui.activities.BasePermissionActivity;
import unnamed.BannerAdBuilder;
import unnamed.ContentQuery;
import unnamed.DialogItem;
import unnamed.DialogItemAdapter;
import unnamed.EventBus;
import unnamed.ExceptionFormatter;
import unnamed.FileListHolder;
import unnamed.FileHelper;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.ImageFileUtils;
import unnamed.LoadImagesTask;
import unnamed.PermissionRequest;
import unnamed.ProgressDialogs;
import unnamed.StringUtils;
import unnamed.TagLogger;
import unnamed.ThemeColors;
import unnamed.ValueHolder;

public class ImageDetailsActivity extends BasePermissionActivity {
    private static final TagLogger LOG = new TagLogger(ImageDetailsActivity.class.getSimpleName());
    private Toolbar toolbar;

    private static final String EXTRA_FILE_NAME = "EXTRA_FILE_NAME";
    private static final String EXTRA_MODE      = "EXTRA_MODE";

    private LoadImagesTask findImagesTask;
    private CustomViewPager viewPager;
    private ImagePagerAdapter adapter;
    /**
     * Null until the first list arrives; the pager adapter is given this list, and removeImage and
     * replaceImage change it in place.
     */
    private List<File> images;
    /**
     * Created in onCreate, so postPath runs its work on the looper of that thread.
     */
    private Handler handler;
    /**
     * Read from EXTRA_MODE and 0 when absent; 1 is directory mode, where onCreate insists on an
     * existing path and getImages searches that folder.
     */
    private int mode = 0;
    /**
     * The image that should be current: updateAdapter selects its position, and
     * getCurrentImageFile falls back to it before any list is loaded.
     */
    private File file;
    private AdView adView;

    /**
     * Empty paths and missing files are only logged; otherwise the path becomes current and the
     * whole list is reloaded, so the pager lands on it once a new list is applied.
     */
    public void refreshView(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            LOG.log(String.format("refreshView(): filePath=%s", filePath));
            return;
        }

        File toEdit = new File(filePath);
        if (!toEdit.exists()) {
            LOG.log(String.format("refreshView(): file=%s does not exist", toEdit.getAbsolutePath()));
            return;
        }

        file = toEdit;

        getImages();
    }

    private void updateAdapter() {
        // An empty search result ends the screen with a toast rather than showing an empty pager.
        if (images == null || images.isEmpty()) {
            LOG.log("updateAdapter(): mImages is either null or empty");
            ProgressDialogs.showToast(this, getString(R.string.no_images_found));
            finish();
            return;
        }

        // The adapter is created once and later handed each new list, so the pager keeps the same
        // adapter across reloads.
        if (adapter == null) {
            adapter = new ImagePagerAdapter(this, getSupportFragmentManager(), images);
            viewPager.setAdapter(adapter);
        } else {
            adapter.setFiles(images);
        }

        viewPager.setCurrentItem(getCurrentImageIndex());
    }

    /**
     * Linear search by absolute path, so a file given by a different path string to the same image
     * is not matched. For example, /a/b.png in [/a/a.png, /a/b.png] gives 1. A null file, an empty
     * list or no match gives 0.
     */
    private int getCurrentImageIndex() {
        int result = 0;

        if (file != null && images != null && !images.isEmpty()) {
            int size = images.size();
            for (int i = 0; i < size; i++) {
                if (file.getAbsolutePath().equals(images.get(i).getAbsolutePath())) {
                    result = i;
                    break;
                }
            }
        }

        LOG.log(String.format("getCurrentImageIndex(): file=%s, images=%s, index=%d", file == null ? "null" : file.getAbsolutePath(), images, result));
        return result;
    }

    /**
     * Any error while applying the list is logged with the flag true and does not reach the
     * caller, which is the event handler, removeImage or replaceImage.
     */
    private void updateImages(List<File> newImages) {
        try {
            images = newImages;

            updateAdapter();
        } catch (Throwable err) {
            LOG.logError(this, String.format("updateImages(): images=%s failed with err=%s", newImages, ExceptionFormatter.format(err)), err, true);
        }
    }

    private void getImages() {
        // A reload requested while the activity is closing is dropped.
        if (isFinishing()) {
            LOG.log("getImages(): activity is finishing, not calling FindImagesTask");
            return;
        }

        PermissionRequest request = new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
        request.withRationale(getString(R.string.reading_writing_image_files));
        // When this returns false the method stops; onPermissionGranted with code 1 calls
        // getImages again once the user allows access.
        boolean permissionGranted = requestPermission(request);
        if (!permissionGranted) {
            return;
        }

        String folder = null;
        // In mode 1, onCreate has already required that file is non-null and exists. A path that
        // is neither a file nor a directory leaves folder null and only logs a warning.
        if (mode == 1) {
            if (file.isFile()) { // if the file was provided, we'll get its parent folder
                folder = file.getParent();
            } else if (file.isDirectory()) { // if a directory was provided, we'll search inside it
                folder = file.getAbsolutePath();
            } else {
                LOG.warn(String.format("mFile=%s is not a file or directory", file.getAbsolutePath()));
            }
        }

        LOG.log(String.format("getImages(): searching dir=%s", folder));
        try {
            // The loading view is handed to the task, and the task is kept in a field so that
            // onDestroy can cancel it.
            findImagesTask = new LoadImagesTask(this, findViewById(R.id.view_loading), mode, folder);
            findImagesTask.execute();
        } catch (Throwable err) {
            LOG.logError(this, String.format("Failed to create FindImagesTask mode=%d dir=%s mFile=%s, mFileIsFile=%s, mFileIsDir=%s", mode, folder, file, file.isFile(), file.isDirectory()), err, true);
            finish();
        }
    }

    /**
     * Must run after setContentView, since every view is looked up by id.
     */
    private void initViews() {
        // toolbar
        initToolbar();

        // view pager
        viewPager = (CustomViewPager)findViewById(R.id.view_pager);

        // edit button
        final FloatingActionButton btnEdit = (FloatingActionButton)findViewById(R.id.action);
        btnEdit.setImageDrawable(new IconDrawable(this, MaterialIcons.md_edit).colorRes(R.color.white));
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });

        // init banner ad
        initBannerAd();
    }

    final void startGpuFilters() {
        // pass the file name to the filter activity
        Intent intent = new Intent(this, GpuImageFiltersActivity.class);
        // The path goes under the same EXTRA_FILE_NAME key that this activity reads in
        // getImagePath.
        intent.putExtra(EXTRA_FILE_NAME, getCurrentImageFile().getAbsolutePath());
        startActivity(intent);
    }

    final void startCanvas() {
        Intent intent = new Intent(this, CanvasActivity.class);
        intent.putExtra(EXTRA_FILE_NAME, getCurrentImageFile().getAbsolutePath());
        startActivity(intent);
    }

    final void openWithOtherApps() {
        // Request code 3 is the one onActivityResult checks to pick up the edited image.
        ImageFileUtils.openInEditor(this, getCurrentImageFile(), 3);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme is applied before setContentView inflates the layout.
        ThemeColors.applyTheme(this);

        setContentView(R.layout.activity_image_details);

        // handler for main thread use
        handler = new Handler();

        // get mode
        mode = getIntent().getIntExtra(EXTRA_MODE, 0);

        // get file
        file = getFile();

        // if file is null in dir mode means no images
        if (mode == 1) {
            // In directory mode, a missing path or a path that no longer exists ends the activity
            // before any views are set up. For example, a deleted file gives its absolute path, a
            // newline and the does-not-exist message.
            String err = null;

            if (file == null) {
                err = getString(R.string.no_images_found);
            } else if (!file.exists()) {
                err = String.format("%s\n%s", file.getAbsolutePath(), getString(R.string.file_does_not_exist));
            }

            if (!StringUtils.isEmpty(err)) {
                ProgressDialogs.showToast(this, err);
                finish();
                return;
            }
        }

        initViews();

        // register event bus
        EventBus.getDefault().register(this);

        getImages();
    }

    @Override
    protected void onDestroy() {
        // unregister event bus
        EventBus.getDefault().unregister(this);

        // if we have ads, we destroy them here
        if (adView != null) {
            adView.destroy();
        }

        // if still searching, stop find images task
        if (findImagesTask != null) {
            findImagesTask.cancel(true);
            findImagesTask = null;
        }

        super.onDestroy();
    }

    final void showEditDialog() {
        // Started without a file, there is nothing to edit until the images have loaded.
        if (getCurrentImageFile() == null) {
            ProgressDialogs.showToast(this, getString(R.string.no_images_found));
            return;
        }
        // The order of these items matters: positions 0, 1 and 2 in the click handler stand for
        // filters, drawing and other apps.
        final List<DialogItem> items = new ArrayList<>();
        items.add(new DialogItem(getString(R.string.apply_filters), new IconDrawable(this, MaterialIcons.md_filter).colorRes(R.color.black)));
        items.add(new DialogItem(getString(R.string.draw_over_image), new IconDrawable(this, MaterialIcons.md_brush).colorRes(R.color.black)));
        items.add(new DialogItem(getString(R.string.open_in_other_apps), new IconDrawable(this, MaterialIcons.md_exit_to_app).colorRes(R.color.black)));

        final DialogItemAdapter adapter = new DialogItemAdapter(this, items);
        new AlertDialog.Builder(this)
                .setIcon(new IconDrawable(this, MaterialIcons.md_edit).colorRes(R.color.black))
                .setTitle(getString(R.string.edit))
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            startGpuFilters();
                        } else if (which == 1) {
                            startCanvas();
                        } else if (which == 2) {
                            openWithOtherApps();
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Once a list is loaded, the pager position decides the result. Before that, it is file, which
     * is null when no path came in.
     */
    private File getCurrentImageFile() {
        File result = file;

        if (images != null && !images.isEmpty()) {
            result = images.get(viewPager.getCurrentItem());
        }

        LOG.log(String.format("getCurrentImageFile(): result=%s", result));
        return result;
    }

    @Override
    protected String getScreenName() {
        return "Image";
    }

    private void initToolbar() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeColors.getPrimaryColor(this));
        setSupportActionBar(toolbar);
    }

    /**
     * The extra wins, and the intent data URI is used only when the extra is missing or empty; the
     * result may be null.
     */
    private String getImagePath() {
        String filePath = getIntent().getStringExtra(EXTRA_FILE_NAME);
        if (StringUtils.isEmpty(filePath)) {
            filePath = getPathFromIntentData();
        }

        LOG.log(String.format("getImagePath(): result=%s", filePath));
        return filePath;
    }

    /**
     * Chooses by scheme prefix: content URIs are looked up in the media store, and file URIs are
     * checked for existence. Any other scheme, or no URI, gives null.
     */
    private String getPathFromIntentData() {
        String result = null;

        Uri uri = getIntent().getData();
        if (uri != null) {
            String uriString = uri.toString();
            if (uriString.startsWith("content")) {
                result = getPathFromContentUri(uri);
            } else if (uriString.startsWith("file")) {
                result = getPathFromFileUri(uri);
            }
        }

        return result;
    }

    public boolean isGalleryOptionHidden() {
        Intent intent = getIntent();
        // False when the extra is absent.
        return intent.getBooleanExtra("EXTRA_HIDE_GALLERY_OPTION", false);
    }

    @Override
    public void onPermissionGranted(PermissionRequest request) {
        super.onPermissionGranted(request);
        int code = request.requestCode;
        // Code 1 is the storage request made in getImages, so granting it resumes the
        // search.
        if (code == 1) {
            getImages();
        }
    }

    @Override
    public void onPermissionDenied(PermissionRequest request) {
        super.onPermissionDenied(request);
        // Any denial closes the activity.
        finish();
    }

    /**
     * The same storage request, with code 1, that getImages makes.
     */
    @Override
    protected PermissionRequest[] getRequiredPermissions() {
        // specify permissions
        PermissionRequest r = new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)
                .withRationale(getString(R.string.reading_writing_image_files));
        return new PermissionRequest[] {r};
    }

    /**
     * Null when no path came in; whether the file exists is not checked here.
     */
    private File getFile() {
        File result = null;

        // get file name
        String filePath = getImagePath();
        if (!StringUtils.isEmpty(filePath)) {
            result = new File(filePath);
        }

        LOG.log(String.format("getFile(): result=%s", result == null ? "null" : result.getAbsolutePath()));
        return result;
    }

    public static void startForResult(Activity activity, int mode, File file, Integer flags, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, mode, file, flags), requestCode);
    }

    public static void start(Context context, int mode, File file, Integer flags) {
        context.startActivity(buildIntent(context, mode, file, flags));
    }

    /**
     * Mode 1 without a file throws IllegalArgumentException. A null file stores a null extra, so
     * getImagePath then falls back to the intent data. Null flags add none.
     */
    public static Intent buildIntent(Context context, int mode, File file, Integer flags) {
        if (mode == 1 && file == null) {
            throw new IllegalArgumentException(String.format("start(): directory mode specified without file"));
        }

        Intent intent = new Intent(context, ImageDetailsActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_FILE_NAME, file == null ? null : file.getAbsolutePath());
        if (flags != null) {
            intent.addFlags(flags);
        }
        return intent;
    }

    public static void startWithPath(Context context, int mode, String filePath, Integer flags) {
        // A null filePath makes the File constructor throw NullPointerException.
        start(context, mode, new File(filePath), flags);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.log(String.format("onActivityResult(): reqCode=%d, resultCode=%d, data=%s",
                requestCode, resultCode, data == null ? "null" : data.toString()));

        // Only an OK result for code 3, the outside editor, that carries a URI is handled. The URI
        // is resolved through the media store, the pager reloads on that path, and RESULT_OK is
        // passed back to whoever started this screen.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                String filePath = getPathFromContentUri(uri);
                if (!StringUtils.isEmpty(filePath)) {
                    refreshView(filePath);
                    setResult(RESULT_OK);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEvent(ValueHolder vh) {
        LOG.log(String.format("onEvent(): screenshotEvent screenshot=%s", vh.getValue()));
        // postPath sends the path to the handler instead of calling refreshView directly, unlike
        // onEventMainThread, which applies its list at once.
        postPath(vh.getValue());
    }

    public void onEvent(String newFilePath) {
        LOG.log(String.format("onEvent(): newFilePath=%s", newFilePath));
        postPath(newFilePath);
    }

    public void onEventMainThread(FileListHolder ie) {
        List<File> newImages = ie.files;
        LOG.log(String.format("onEvent(): ImagesFoundEvent images=%s", newImages));
        updateImages(newImages);
    }

    /**
     * Queues refreshView on the handler's looper, so it runs after the current callback returns.
     */
    private void postPath(final String newPath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshView(newPath);
            }
        });
    }

    /**
     * The absolute path only if the file exists; otherwise null.
     */
    private String getPathFromFileUri(Uri uri) {
        String path = null;

        File file = new File(uri.getPath());
        if (file.exists()) {
            path = file.getAbsolutePath();
        }

        return path;
    }

    /**
     * Reads the DATA column of the first row. A null cursor, no rows or any error gives null, and
     * the cursor is closed in finally in every case.
     */
    private String getPathFromContentUri(Uri uri) {
        String path = null;

        Cursor cursor = null;
        try {
            String[] projection = { MediaStore.Images.Media.DATA };
            ContentQuery query = new ContentQuery(this, uri, projection, null, null, null);
            cursor = query.loadCursor();

            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the column is missing; the catch below turns
                // that into a null path.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
        } catch (Throwable err) {
            LOG.logError(this, String.format("failed to get path from uri=%s, err = %s", uri.toString(), ExceptionFormatter.format(err)), err, true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        LOG.log(String.format("getFilePathFromContentUri(): uri=%s, result=%s", uri.toString(), path));
        return path;
    }

    /**
     * Hidden for premium users; the view is kept so it can be paused, resumed and destroyed with
     * the activity.
     */
    private void initBannerAd() {
        adView = new BannerAdBuilder(this)
                .setAdUnit(getString(R.string.banner_ad_details_activity))
                .setHidden(BillingActivity.isPremiumUser(this))
                .setContainer(findViewById(R.id.ll_bottom))
                .build();
    }

    /**
     * Needs images to be loaded. The next image becomes current, or the previous one if the last
     * was removed. For example, removing b from [a,b,c] makes c current, and removing c makes b
     * current. Removing the only image leaves file null and an empty list, so updateAdapter
     * closes the activity.
     */
    public void removeImage(File fileToRemove) {
        // Needs images to be non-null. tempFile holds the element before the one being looked at,
        // as the fallback when the last element is removed.
        if (fileToRemove != null) {
            Iterator<File> iterator = images.iterator();
            File tempFile = null;
            while (iterator.hasNext()) {
                File f = iterator.next();
                if (FileHelper.areSame(f, fileToRemove)) {
                    iterator.remove();

                    if (iterator.hasNext()) {
                        // After remove, next() returns the element that followed the removed one.
                        file = iterator.next();
                    } else {
                        file = tempFile;
                    }

                    // Passes the same list, now edited, so the adapter gets it again and the pager
                    // moves to the new current file.
                    updateImages(images);
                    return;
                }

                tempFile = f;
            }
        }
    }

    /**
     * Swaps the first match at the same index and makes the new file current. For example,
     * replacing b with b2 in [a,b,c] gives [a,b2,c] with b2 shown; with no match, nothing changes.
     * images must be non-null.
     */
    public void replaceImage(File oldFile, File newFile) {
        if (oldFile != null && newFile != null) {
            boolean found = false;

            int index = 0;
            int size = images.size();
            while (index < size) {
                File f = images.get(index);
                if (FileHelper.areSame(f, oldFile)) {
                    images.remove(index);
                    images.add(index, newFile);
                    file = newFile;
                    found = true;
                    break;
                }

                index++;
            }

            if (found) {
                updateImages(images);
            }
        }
    }

    @Override
    protected void onPause() {
        // The ad pauses before the base onPause and resumes after the base onResume.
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
