/*
 * Runs the filter editor: it loads one image file into a GPU image view, keeps the applied filters
 * in a filter group, and lets the user add, untick, clear or undo filters and tune the current one
 * with a seek bar. Loading starts only after the first layout, when ImageLayoutListener records
 * the view size and calls loadImage. Adding goes through the chooser dialog and applyFilter;
 * removal goes through updateFilters, which rebuilds the group from the remaining list and
 * restarts the activity when it empties. Saving captures the rendered bitmap for a save task, and
 * a FileHolder event finishes the screen.
 */
package com.tools.screenshot.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.GpuImageFiltersActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import unnamed.Analytics;
import unnamed.ColorUtils;
import unnamed.ExceptionFormatter;
import unnamed.FileHolder;
import unnamed.FilterPanel;
import unnamed.FilterTools;
import unnamed.FilterType;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.ProgressDialogs;
import unnamed.SaveBitmapTask;
import unnamed.StringUtils;
import unnamed.EventBus;
import unnamed.TagLogger;
import com.bumptech.glide.Glide;

public class GpuImageFiltersFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    static final TagLogger logger = new TagLogger(GpuImageFiltersFragment.class.getSimpleName());
    /**
     * Set in onCreate from the EXTRA_FILE_NAME argument; stays null when that argument is missing
     * or empty, and loadImage then closes the screen.
     */
    File imageFile;
    GPUImageView gpuImageView;
    /**
     * Size of the GPU view after its first layout, used as the load target size.
     */
    int imageWidth;
    int imageHeight;
    /**
     * Null until the first filter is added; after that it holds the applied filters in order, and
     * the menu's count and save visibility are read from it.
     */
    private GPUImageFilterGroup filterGroup;
    /**
     * The filter the seek bar adjusts; filterAdjuster is rebuilt for it in setCurrentFilter.
     */
    private GPUImageFilter currentFilter;
    private FilterPanel filterAdjuster;
    SeekBar adjusterSeekBar;
    View adjusterParent;
    /**
     * Created in onActivityCreated; showAdjuster and hideAdjuster post to it, so they need that to
     * have run.
     */
    private Handler handler;

    public static GpuImageFiltersFragment newInstance(String filePath) {
        GpuImageFiltersFragment fragment = new GpuImageFiltersFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_FILE_NAME", filePath);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picking the type that is already current does nothing, so the same filter chosen twice in a
     * row is not stacked twice; any other type, even one further back in the stack, is added
     * again.
     */
    void applyFilter(FilterType type) {
        logger.debug(String.format("applyFilter(): filterType=%s", type.toString()));
        if(currentFilter != null && FilterTools.getFilterType(currentFilter) == type) {
            logger.debug(String.format("applyFilter(): cur filter is already set to %s", type.toString()));
        }
        else {
            FragmentActivity activity = getActivity();
            if(activity == null) {
                logger.error("applyFilter(): activity is null");
            }
            else {
                addFilter(type);
                logger.debug(String.format("applyFilter(): imageFiler=%s, filterAdjuster=%s", currentFilter.toString(), filterAdjuster.toString()));
            }
        }
    }

    /**
     * The tick array runs parallel to the list, which is edited in place, so callers pass the
     * group's own list; the array must not be longer than the list. Example: filters [A, B, C]
     * with ticks [true, false, true] removes B, leaves [A, C] and makes C current. If nothing was
     * unticked, the group and current filter stay as they are.
     */
    final void updateFilters(List<GPUImageFilter> imageFilters, boolean[] checkedItems) {
        logger.debug(String.format("updateFilters(): filters=%s, checkedItems=%d", imageFilters, checkedItems.length));
        boolean updated = false;
        Iterator<GPUImageFilter> iter = imageFilters.iterator();
        GPUImageFilter curFilter = null;
        int index = 0;
        while (index < checkedItems.length) {
            GPUImageFilter filter = iter.next();
            // unchecked filters are removed, the last checked one becomes current
            if (!checkedItems[index]) {
                iter.remove();
                updated = true;
            }
            else {
                curFilter = filter;
            }
            index++;
        }
        if(updated) {
            // A new group is built from the trimmed list and set on the view so it renders without
            // the removed filters.
            filterGroup = new GPUImageFilterGroup(imageFilters);
            gpuImageView.setFilter(filterGroup);
            if(imageFilters.isEmpty()) {
                // With no filters left the activity is restarted on the same file, so the editor
                // starts again unfiltered.
                restartActivity();
            }
            else {
                setCurrentFilter(curFilter);
            }
        }
        logger.debug(String.format("upateFilters(): final filters=%s", imageFilters));
        // The menu is rebuilt in every case so the count title and save button follow the new
        // count.
        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof AppCompatActivity)
            ((AppCompatActivity)activity).supportInvalidateOptionsMenu();
    }

    /**
     * Each call builds a new FilterPanel for the filter; its canAdjust decides whether the seek
     * bar slides in or out, and a hosting GpuImageFiltersActivity is told of the change.
     */
    private void setCurrentFilter(GPUImageFilter filter) {
        currentFilter = filter;
        filterAdjuster = new FilterPanel(currentFilter);
        if (filterAdjuster.canAdjust()) {
            showAdjuster();
        } else {
            hideAdjuster();
        }
        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof GpuImageFiltersActivity) {
            ((GpuImageFiltersActivity)activity).onFilterChanged(filter);
        }
    }

    private void addFilter(FilterType type) {
        FragmentActivity activity = getActivity();
        if(activity == null) {
            logger.error("activity is null");
            return;
        }
        // This must run before the group code below, which reads currentFilter.
        setCurrentFilter(FilterTools.createFilter(activity, type));
        // The first filter creates the group; later ones are appended to its end.
        if (filterGroup == null) {
            List<GPUImageFilter> filters = new ArrayList<>();
            filters.add(currentFilter);
            filterGroup = new GPUImageFilterGroup(filters);
        }
        else {
            filterGroup.addFilter(currentFilter);
        }
        gpuImageView.setFilter(filterGroup);
        if(activity instanceof GpuImageFiltersActivity) {
            ((GpuImageFiltersActivity)activity).onFilterApplied(currentFilter);
            ((GpuImageFiltersActivity)activity).supportInvalidateOptionsMenu();
        }
    }

    private void saveImage() {
        FragmentActivity activity = getActivity();
        if(activity == null) {
            logger.error("activity is null");
            return;
        }
        try {
            // capture can be interrupted while waiting for the rendered frame; then nothing is
            // saved and the error is logged.
            Bitmap filteredBitmap = gpuImageView.capture();
            new SaveBitmapTask(activity, imageFile, filteredBitmap, "PREF_SAVE_OPTION_FILTERS");
        } catch (InterruptedException e) {
            logger.logError(activity, String.format("saveImage(): failed to bitmap from gpuimageView, err = %s", ExceptionFormatter.format(e)), e, true);
        }
    }

    /**
     * Returns null, not an empty list, before any filter is added, so callers check for both.
     */
    private List<GPUImageFilter> getAppliedFilters() {
        return (filterGroup != null? filterGroup.getFilters() : null);
    }

    private int getAppliedFilterCount() {
        List<GPUImageFilter> filters = getAppliedFilters();
        int result = (filters != null? filters.size() : 0);
        logger.debug(String.format("getAppliedFilterSize(): filters=%s", filters));
        return result;
    }

    /**
     * Every row starts ticked; unticking rows and pressing OK removes those filters through
     * updateFilters, Clear All removes them all, and Cancel changes nothing. The check listener
     * and both button listeners share one checkedItems array, so ticks made in the dialog reach
     * the buttons.
     */
    private void showAppliedFilters() {
        Activity activity = getActivity();
        if(activity == null) {
            logger.error("activity is null");
            return;
        }
        List<GPUImageFilter> imageFilters = getAppliedFilters();
        if(imageFilters == null || imageFilters.isEmpty()) {
            logger.debug("showAppliedFilters(): no filters applied");
        }
        else {
            int size = imageFilters.size();
            boolean[] checkedItems = new boolean[size];
            List<String> filterNames = new ArrayList<>(imageFilters.size());
            for (int index = 0; index < size; index++) {
                FilterType type = FilterTools.getFilterType(imageFilters.get(index));
                filterNames.add(FilterType.getDisplayName(activity, type));
                checkedItems[index] = true;
            }
            IconDrawable icon = new IconDrawable(activity, MaterialIcons.md_filter).colorRes(R.color.black);
            new AlertDialog.Builder(activity)
                    .setIcon(icon)
                    .setTitle(activity.getString(R.string.filters_applied))
                    .setMultiChoiceItems(filterNames.toArray(new String[size]), checkedItems, new FilterCheckListener(this, checkedItems))
                    .setPositiveButton(getString(android.R.string.ok), new ApplyFiltersClickListener(this, imageFilters, checkedItems))
                    .setNegativeButton(activity.getString(R.string.clear_all), new ClearAllClickListener(this, checkedItems, imageFilters))
                    .setNeutralButton(getString(android.R.string.cancel), null)
                    .create().show();
        }
    }

    /**
     * The current activity finishes and a new one of the same class starts with the same file path
     * extra; imageFile is dereferenced here, so it must be set.
     */
    private void restartActivity() {
        Activity activity = getActivity();
        if(activity == null) {
            logger.error("activity is null");
        }
        else if(activity instanceof GpuImageFiltersActivity) {
            activity.finish();
            Intent intent = new Intent(activity, activity.getClass());
            intent.putExtra("EXTRA_FILE_NAME", imageFile.getAbsolutePath());
            startActivity(intent);
        }
        else {
            logger.error("activity is not an instance of GpuImageFiltersActivity");
        }
    }

    private void showAdjuster() {
        handler.postDelayed(new ShowAdjusterRunnable(this), 100);
    }

    private void hideAdjuster() {
        handler.postDelayed(new HideAdjusterRunnable(this), 100);
    }

    public boolean hasAppliedFilters() {
        return getAppliedFilterCount() > 0;
    }

    public void showFilterChooser() {
        Activity activity = getActivity();
        if(activity == null) {
            logger.error("activity is null");
            return;
        }
        String[] filterNames = FilterType.getDisplayNames(activity);
        IconDrawable icon = new IconDrawable(activity, MaterialIcons.md_filter).colorRes(R.color.black);
        new AlertDialog.Builder(activity).setIcon(icon).
                setTitle(activity.getString(R.string.choose_filter))
                .setItems(filterNames, new FilterOptionClickListener(this, activity))
                .create().show();
    }

    /**
     * Builds a tick array with only the last entry unticked, so updateFilters removes the newest
     * filter and makes the one before it current; three filters give [true, true, false]. With one
     * filter the list empties and the activity restarts.
     */
    public void removeLastFilter() {
        if(filterGroup != null) {
            List<GPUImageFilter> imageFilters = filterGroup.getFilters();
            if(imageFilters != null && !imageFilters.isEmpty()) {
                boolean[] checkedItems = new boolean[imageFilters.size()];
                for(int index = 0; index < checkedItems.length; index++) {
                    if(index == checkedItems.length-1) {
                        checkedItems[index] = false;
                    }
                    else {
                        checkedItems[index] = true;
                    }
                }
                updateFilters(imageFilters, checkedItems);
            }
        }
    }

    /**
     * Uses the view size recorded by ImageLayoutListener as the target size; a null or absent file
     * shows a toast and closes the screen instead.
     */
    public void loadImage() {
        Activity activity = getActivity();
        if(activity == null) {
            logger.error("activity is null");
            return;
        }
        if (imageFile == null || !imageFile.exists()) {
            ProgressDialogs.showToast(activity, getString(R.string.file_does_not_exist));
            activity.finish();
        }
        else {
            Glide.with(this)
                    .load(imageFile).asBitmap()
                    .fitCenter()
                    .into(new FilterBitmapLoadTarget(this, activity, imageWidth, imageHeight));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler();
        EventBus.getDefault().register(this);
        logger.debug("onActivityCreated(): done...");
    }

    /**
     * The file argument is read here, before the view exists, so imageFile is set by the time
     * layout triggers loadImage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            String filePath = args.getString("EXTRA_FILE_NAME");
            if(!StringUtils.isEmpty(filePath))
                imageFile = new File(filePath);
        }
    }

    /**
     * The count item's title shows how many filters are applied, and save appears only when there
     * is at least one; addFilter and updateFilters ask for the menu to be rebuilt to refresh both.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filters, menu);
        Activity activity = getActivity();
        if(activity != null) {
            MenuItem filtersApplied = menu.findItem(R.id.action_filters_applied);
            int filterCount = getAppliedFilterCount();
            filtersApplied.setTitle(String.valueOf(filterCount));
            IconDrawable builder = new IconDrawable(activity, MaterialIcons.md_save);
            Drawable d = builder.colorRes(R.color.white).actionBarSize();
            MenuItem actionSave = menu.findItem(R.id.action_save);
            actionSave.setIcon(d);
            actionSave.setVisible(filterCount > 0);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gpuimage_filters, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Finishes the editor and re-posts the file's absolute path on the bus as a String event.
     */
    public void onEventMainThread(FileHolder fileHolder) {
        Activity activity = getActivity();
        if(activity == null) {
            logger.error("activity is null");
            return;
        }
        activity.finish();
        EventBus.getDefault().post(fileHolder.file.getAbsolutePath());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        if (id == R.id.action_filters_applied) {
            result = true;
            showAppliedFilters();
            Analytics.getInstance(getContext()).sendEvent("Crop", "View", "Applied Filters", null);
        }
        else if(id == R.id.action_save) {
            result = true;
            saveImage();
            Analytics.getInstance(getContext()).sendEvent("Crop", "Save", null, null);
        }
        if(!result) {
            return super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Progress set from code, such as the reset to 0 in HideAdjusterRunnable, is passed to the
     * current adjuster too, since fromUser is not checked; requestRender redraws with the new
     * value.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (filterAdjuster != null) {
            filterAdjuster.adjust(progress);
            if(gpuImageView != null)
                gpuImageView.requestRender();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gpuImageView = view.findViewById(R.id.gpuimage_view);
        // The image loads only once the view has its laid-out size; the listener removes itself
        // after the first layout.
        gpuImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this));
        adjusterSeekBar = view.findViewById(R.id.seek_bar_adjuster);
        adjusterSeekBar.setOnSeekBarChangeListener(this);
        adjusterParent = view.findViewById(R.id.adjuster_parent);
        // white at 70% opacity
        adjusterParent.setBackgroundColor(ColorUtils.withAlpha(getResources().getColor(R.color.white), Math.round(178.5F)));
        // Stays hidden until a filter that can be adjusted becomes current.
        adjusterParent.setVisibility(View.GONE);
    }

}
