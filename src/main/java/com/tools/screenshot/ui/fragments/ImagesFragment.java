package com.tools.screenshot.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.ImagesActivity;
import com.tools.screenshot.ui.adapters.ImagesAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.Analytics;
import unnamed.DeleteImagesTask;
import unnamed.EventBus;
import unnamed.FileComparators;
import unnamed.FileListHolder;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.ImageFileUtils;
import unnamed.LoadImagesTask;
import unnamed.SortDialog;
import unnamed.SortingTechnique;
import unnamed.TagLogger;

public class ImagesFragment extends Fragment {
    private static final TagLogger logger = new TagLogger(ImagesFragment.class.getSimpleName());
    /**
     * Final, and only cleared, refilled or sorted in place; this is the list handed to the adapter
     * in onActivityCreated.
     */
    private final List<File> images = new ArrayList<>();
    /**
     * Package-private so RemoveImageCallback can reach it. It is null until onActivityCreated, which
     * is why the menu and selection methods check it.
     */
    ImagesAdapter adapter;
    /**
     * Directory path taken from the arguments in onCreate; it stays null when no arguments were
     * set.
     */
    private String directory;
    private RecyclerView recyclerView;
    private TextView emptyMessageView;
    /**
     * Most recent load task, kept so onDestroy can cancel it.
     */
    private LoadImagesTask findImagesTask;
    /**
     * Built on the first sort request and reused after that.
     */
    private SortDialog sortDialog;
    private View loadingView;

    /**
     * The bundle key here must match the one onCreate reads.
     */
    public static ImagesFragment newInstance(String dir) {
        final Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DIRECTORY", dir);
        final ImagesFragment imagesFragment = new ImagesFragment();
        imagesFragment.setArguments(bundle);
        return imagesFragment;
    }

    /**
     * Sorts the list in place with the comparator for the chosen technique, then redraws every
     * position. An empty list is left alone, so the adapter is not touched.
     */
    void sortImages(final SortingTechnique sortingTechnique) {
        if (images == null || images.isEmpty()) return;
        final Comparator<File> comparator;
        switch (sortingTechnique) {
            case NAME_ASC:
                comparator = FileComparators.NAME_ASC;
                break;
            case SIZE_ASC:
                comparator = FileComparators.SIZE_ASC;
                break;
            case LAST_MODIFIED_ASC:
                comparator = FileComparators.LAST_MODIFIED_ASC;
                break;
            case NAME_DESC:
                comparator = FileComparators.NAME_DESC;
                break;
            case SIZE_DESC:
                comparator = FileComparators.SIZE_DESC;
                break;
            case LAST_MODIFIED_DESC:
                comparator = FileComparators.LAST_MODIFIED_DESC;
                break;
            // Reached only for a technique not listed above; building the message calls getContext
            // for the display name.
            default:
                throw new IllegalArgumentException(String.format("invalid sortingTechnique=%s", sortingTechnique.getDisplayName(getContext())));
        }
        Collections.sort(images, comparator);
        // Positions 0 to size-1 are reported as changed, not moved, so each row rebinds to the
        // file that now sits there.
        adapter.notifyItemRangeChanged(0, images.size());
    }

    /**
     * Clears and refills the shared list from the event, then drops the selection and redraws
     * everything.
     */
    private void replaceImages(List<File> imageList) {
        images.clear();
        images.addAll(imageList);
        refreshAdapter();
    }

    private void initLayoutManager() {
        // Six columns let GridSpanSizeLookup make items 2, 3 or 6 columns wide.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
    }

    private void refreshAdapter() {
        // The selection is cleared before the redraw because the list contents it pointed into
        // were just replaced.
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes the selected files in a background task and passes each File result to
     * RemoveImageCallback. With no selection or no activity it only logs.
     */
    public void deleteSelected() {
        final Collection<File> selectedImages = adapter.getSelectedFiles();
        if (selectedImages == null || selectedImages.isEmpty()) {
            logger.info("onDeleteSelected(): selected files are empty");
            return;
        }
        final FragmentActivity activity = getActivity();
        if (activity == null){
            logger.info("activity is null");
            return;
        }
        // The callback removes files from the adapter as the task reports them.
        new DeleteImagesTask(activity, selectedImages).start(new RemoveImageCallback(this));
    }

    /**
     * Toggles between all and none, so a partial selection becomes a full one.
     */
    public void toggleSelectAll() {
        if (adapter == null) {
            return;
        }
        if (adapter.isAllSelected()) {
            adapter.clearSelection();
        } else {
            adapter.selectAll();
        }
    }

    /**
     * Returns true only when a selection existed and was cleared, so a caller can tell whether
     * anything happened.
     */
    public boolean clearSelection() {
        if (adapter == null || !adapter.hasSelection()) {
            return false;
        }
        adapter.clearSelection();
        return true;
    }

    public void startFindImagesTask() {
        final Activity activity = getActivity();
        if (activity == null) {
            logger.info("activity is null");
            return;
        }
        // The host must be ImagesActivity; the cast is outside the try, so any other host throws
        // here. The host's mode goes to the task along with the directory.
        final int mode = ((ImagesActivity) activity).getMode();
        // If creating or starting the task fails, the error is logged and the host activity is
        // finished.
        try {
            findImagesTask = new LoadImagesTask(activity, loadingView, mode, directory);
            findImagesTask.execute();
        } catch (Throwable throwable) {
            logger.logError(activity, String.format("failed to create FindImagesTask mode=%d, dir=%s", mode, directory), throwable, false);
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated runs before this method, so recyclerView and emptyMessageView are already
        // set.
        adapter = new ImagesAdapter(getActivity(), images);
        adapter.setEmptyView(emptyMessageView);
        recyclerView.setAdapter(adapter);
        // Registration comes before the load starts, so this fragment is already listening for
        // FileListHolder events.
        EventBus.getDefault().register(this);
        startFindImagesTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            directory = bundle.getString("EXTRA_DIRECTORY");
        }
        logger.info(String.format("onCreate(): going to find images in directory=%s", directory));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            logger.info("onCreateOptionsMenu(): activity is null");
            return;
        }
        inflater.inflate(R.menu.main, menu);
        // This is false while the adapter does not exist yet. With a selection the menu shows
        // select all, delete and share; without one it shows sort and refresh.
        final boolean hasSelection = adapter != null && adapter.hasSelection();
        MenuItem menuItem;
        IconDrawable icon;
        // select all
        menuItem = menu.findItem(R.id.action_select_all);
        icon = new IconDrawable(activity, MaterialIcons.md_done_all).colorRes(R.color.white).actionBarSize();
        menuItem.setIcon(icon);
        menuItem.setVisible(hasSelection);
        // delete
        menuItem = menu.findItem(R.id.action_delete);
        icon = new IconDrawable(activity, MaterialIcons.md_delete).colorRes(R.color.white).actionBarSize();
        menuItem.setVisible(hasSelection);
        menuItem.setIcon(icon);
        // share
        menuItem = menu.findItem(R.id.action_share);
        icon = new IconDrawable(activity, MaterialIcons.md_share).colorRes(R.color.white).actionBarSize();
        menuItem.setVisible(hasSelection);
        menuItem.setIcon(icon);
        // sort
        menuItem = menu.findItem(R.id.action_sort);
        icon = new IconDrawable(activity, MaterialIcons.md_sort).colorRes(R.color.white).actionBarSize();
        menuItem.setVisible(!hasSelection);
        menuItem.setIcon(icon);
        // refresh
        menuItem = menu.findItem(R.id.action_refresh);
        icon = new IconDrawable(activity, MaterialIcons.md_refresh).colorRes(R.color.white).actionBarSize();
        menuItem.setVisible(!hasSelection);
        menuItem.setIcon(icon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_images, container, false);
    }

    @Override
    public void onDestroy() {
        // Unregistered before the task is cancelled, so this fragment stops receiving
        // FileListHolder events.
        EventBus.getDefault().unregister(this);
        if (findImagesTask != null) {
            findImagesTask.cancel(false);
            findImagesTask = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final FileListHolder holder) {
        replaceImages(holder.files);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;
        final int itemId = item.getItemId();
        if (itemId == R.id.action_select_all) {
            toggleSelectAll();
            handled = true;
        } else if (itemId == R.id.action_share) {
            //noinspection ConstantConditions
            if (adapter != null) {
                // The analytics event below is sent whether or not the adapter exists.
                ImageFileUtils.shareImages(getActivity(), adapter.getFileUris());
            }
            Analytics.getInstance(getContext()).sendEvent("Images", "Share", null, null);
            handled = true;
        } else if (itemId == R.id.action_sort) {
            if (sortDialog == null) {
                // Its listener eventually calls sortImages on this fragment.
                sortDialog = new SortDialog(getActivity(), new SortChangeListener(this));
            }
            sortDialog.show();
            handled = true;
        } else if (itemId == R.id.action_refresh) {
            // Each refresh starts a new load task, which overwrites findImagesTask.
            startFindImagesTask();
            Analytics.getInstance(getContext()).sendEvent("Images", "Refresh", null, null);
            handled = true;
        } else if (itemId == R.id.action_delete) {
            deleteSelected();
            Analytics.getInstance(getContext()).sendEvent("Images", "Delete", null, null);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields set here are read later by onActivityCreated and by startFindImagesTask,
        // which passes loadingView to the task.
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initLayoutManager();
        emptyMessageView = view.findViewById(R.id.tv_empty_msg);
        loadingView = view.findViewById(R.id.view_loading);
    }
}
