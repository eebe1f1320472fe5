/*
 * Lists the folders that hold images, using a map from each folder to its image files that is
 * shared with the adapter. Loading needs the storage write permission: without it the permission
 * panel is shown and a request is started, and the permission result re-enters loadFolders. With
 * it, a background task is started whose result arrives on the event bus as an ImageFolderMap,
 * which replaces the map's content and refreshes the adapter. Activity creation, the refresh
 * action and file deletions all reload.
 */
package com.tools.screenshot.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.FoldersActivity;
import com.tools.screenshot.ui.adapters.FoldersAdapter;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import unnamed.EventBus;
import unnamed.FileDeletionResult;
import unnamed.GetImageFoldersTask;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.ImageFolderMap;
import unnamed.PermissionRequest;
import unnamed.TagLogger;

public class FoldersFragment extends Fragment {
    private static final TagLogger logger = new TagLogger(FoldersFragment.class.getSimpleName());
    /**
     * Handed to the adapter by reference, so it is refilled in place and never reassigned; folders
     * keep the order in which the event delivered them.
     */
    private final LinkedHashMap<File, LinkedHashSet<File>> folders = new LinkedHashMap<>();
    private FoldersAdapter adapter;
    private RecyclerView recyclerView;
    private View permissionView;
    private View noImagesView;

    /**
     * Needs the view to exist, since it touches permissionView, and does nothing while detached;
     * the host must be a FoldersActivity or the cast fails.
     */
    final void loadFolders() {
        FoldersActivity activity = (FoldersActivity) getActivity();
        if(activity != null) {
            PermissionRequest permission = new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
            boolean hasPermission = activity.hasPermission(permission);
            if(!hasPermission) {
                activity.ensurePermission(permission);
                permissionView.setVisibility(View.VISIBLE);
                return;
            }
            permissionView.setVisibility(View.GONE);
            new GetImageFoldersTask(getContext()).execute();
        }
    }

    /**
     * Only the storage permission triggers a reload, and it runs whether the request was granted
     * or not; if the permission is still missing, loadFolders shows the panel and asks again.
     */
    public void onPermissionResult(PermissionRequest permission) {
        String permissionName = permission.name;
        if(permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            loadFolders();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering before the first load lets the task's ImageFolderMap reach
        // onEventMainThread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        adapter = new FoldersAdapter(getActivity(), folders);
        adapter.setEmptyView(noImagesView);
        recyclerView.setAdapter(adapter);
        loadFolders();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.folders, menu);
        MenuItem actionRefresh = menu.findItem(R.id.action_refresh);

        IconDrawable builder = new IconDrawable(getContext(), MaterialIcons.md_refresh);
        Drawable d = builder.colorRes(R.color.white).actionBarSize();
        actionRefresh.setIcon(d);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folders, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any file deletion rescans the folders, since a folder may have lost images.
     */
    public void onEventMainThread(FileDeletionResult fileDeletionResult) {
        loadFolders();
    }

    public void onEventMainThread(ImageFolderMap imageFolderMap) {
        Activity activity = getActivity();
        // Results arriving while the screen is leaving are dropped, so the adapter is not touched
        // then.
        if(activity == null || activity.isFinishing()) return;
        folders.clear();
        folders.putAll(imageFolderMap.folders);
        // putAll copies the entries, so emptying the event's map leaves this one intact; the file
        // sets themselves are shared, not copied.
        imageFolderMap.folders.clear();
        logger.debug(String.format("FoldersFragment.onEventMainThread(): found image folders=%s", folders));
        adapter.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            loadFolders();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_folders);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        permissionView = view.findViewById(R.id.view_grant_permission);
        permissionView.findViewById(R.id.btn_grant_permissions).setOnClickListener(new GrantPermissionClickListener(this));
        noImagesView = view.findViewById(R.id.view_no_images);
    }

}
