/*
 * Lets the user browse folders, starting at the parent of the current image location, then pick a
 * writable folder as the new save location or create one. The directory being listed lives as a
 * File tag on the mCurDir text view, and each navigation step reads it and rewrites it along with
 * the adapter's list. Every listing goes through listSubdirectories, which uses the fragment
 * itself as the FileFilter. Tapping a row opens that folder, and the back action climbs to the
 * parent. Tapping a row's radio button saves the path to preferences and finishes the host
 * activity with the path as its result.
 */
package com.tools.screenshot.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tools.screenshot.R;

import java.io.File;
import java.io.FileFilter;

import unnamed.Fonts;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.Prefs;
import unnamed.ProgressDialogs;
import unnamed.ScreenshotUtils;
import unnamed.StringUtils;
import unnamed.ThemeColors;
import com.joanzapata.iconify.fonts.TypiconsIcons;

/**
 * Fragment for selecting a directory to save the screenshot in.
 */
public class SelectDirectoryFragment extends Fragment implements FileFilter
{
    /**
     * Created in onViewCreated after the views are bound; menu actions and row clicks use it, so
     * they run only once the view exists.
     */
    SelectDirectoryAdapter adapter;
    /**
     * Besides showing the path, its tag holds the File of the directory being listed.
     * createFolder, navigateToParent and the row click all read and replace that tag.
     */
    @Bind(R.id.tv_cur_dir) TextView mCurDir;
    @Bind(R.id.empty_list_view) View mEmptyListView;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;

    /**
     * Shows a dialog where you can enter the name of the directory to be created.
     */
    private void showCreateFolderDialog()
    {
        // Inflated with no parent because the dialog supplies the container through setView.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_text, null);
        EditText editText = root.findViewById(R.id.edit_text);
        editText.setTypeface(Fonts.getTypeface(getContext()));
        // The Create button hands the EditText to DirectoryNameListener, so the name is read only
        // when it is tapped; Cancel just closes the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.new_folder))
                .setView(root)
                .setPositiveButton(getString(R.string.create), new DirectoryNameListener(this, editText))
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * A static class that holds the fragment explicitly and forwards the dialog's text to
     * createFolder.
     */
    static class DirectoryNameListener implements DialogInterface.OnClickListener
    {
        final SelectDirectoryFragment fragment;
        final EditText editText;

        DirectoryNameListener(SelectDirectoryFragment fragment, EditText editText)
        {
            this.fragment = fragment;
            this.editText = editText;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            fragment.createFolder(editText.getText().toString());
        }
    }

    /**
     * Creates a folder using the specified name and refreshes the list on success.
     * @param name The name of the directory to be created.
     */
    void createFolder(String name)
    {
        // Rejects an empty name before any file work; what counts as empty is decided by
        // StringUtils.isEmpty.
        if(StringUtils.isEmpty(name))
        {
            ProgressDialogs.showError(getContext(), getString(R.string.enter_folder_name));
            return;
        }

        // If no directory is tagged, the method does nothing and shows no message.
        File curDir = (File) mCurDir.getTag();
        if(curDir != null)
        {
            // The folder is created inside the directory being shown, under the normalized name,
            // while the failure text still shows the name as typed.
            File newDir = new File(curDir, StringUtils.normalize(name));
            String format = String.format("%s\n%s", getString(R.string.failed_to_create_folder), name);
            // mkdirs also returns false when the folder already exists, so an existing name gets
            // the failure text too.
            String message = newDir.mkdirs()
                    ? getString(R.string.folder_created_successfully)
                    : format;
            // the failure message is only picked when the folder could not be created
            if(message != format) adapter.setDirectories(listSubdirectories(curDir));
            // The refresh above depends on the failure branch yielding the very format object, so
            // the identity check is true only after mkdirs succeeded. The toast is then shown for
            // either outcome.
            ProgressDialogs.showToast(getContext(), message);
        }
    }

    /**
     * Lists the writable, visible sub directories in the given directory.
     * @param parent The parent directory whose sub directories are to be fetched.
     * @return An array of sub directories, or null if the parent is not an existing directory.
     */
    private File[] listSubdirectories(File parent)
    {
        // Gives null, not an empty array, for a missing parent or a non-directory. listFiles with
        // this filter keeps only existing, visible, writable folders, and can itself return null
        // if listing fails.
        return parent != null && parent.exists() && parent.isDirectory() ? parent.listFiles(this) : null;
    }

    /**
     * Navigates to the parent directory of the current path.
     */
    private void navigateToParent()
    {
        // At the file-system root getParentFile is null, and the back action does nothing.
        File curDir = (File) mCurDir.getTag();
        if(curDir != null)
        {
            File parent = curDir.getParentFile();
            if(parent != null)
            {
                // The view moves up only when the parent yields at least one listed folder.
                // Otherwise it stays and an error appears: from /a/b, if /a holds no visible
                // writable folders, /a/b stays shown.
                File[] files = listSubdirectories(parent);
                if(files != null && files.length != 0)
                {
                    // The list, the tag and the label are updated together, so the tag always
                    // matches the path on screen.
                    adapter.setDirectories(files);
                    mCurDir.setTag(parent);
                    mCurDir.setText(parent.getAbsolutePath());
                }
                else ProgressDialogs.showError(getContext(), getString(R.string.no_folders_found));
            }
        }
    }

    @Override public boolean accept(File file)
    {
        // Serves as the listFiles filter: plain files, hidden entries and folders without write
        // access are dropped, so only folders the app could save into are listed.
        return file != null && file.exists() && file.isDirectory() && !file.isHidden() && file.canWrite();
    }

    @Override public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        // Without this call onCreateOptionsMenu would not run, and neither action would appear.
        setHasOptionsMenu(true);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.select_directory, menu);
        // Both icons come from icon fonts at action-bar size in white, replacing any icons set in
        // the menu resource.
        menu.findItem(R.id.action_add_folder).setIcon(new IconDrawable(getContext(), TypiconsIcons.typcn_folder_add).actionBarSize().colorRes(R.color.white));
        menu.findItem(R.id.action_back).setIcon(new IconDrawable(getContext(), MaterialIcons.md_arrow_back).actionBarSize().colorRes(R.color.white));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_select_directory, container, false);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if(id == R.id.action_add_folder) showCreateFolderDialog();
        else if(id == R.id.action_back) navigateToParent();
        else return super.onOptionsItemSelected(item);

        return true;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Must run before anything below touches the bound fields, and before the adapter is
        // built, because setDirectories toggles mEmptyListView.
        ButterKnife.bind(this, view);
        ((ImageView) mEmptyListView.findViewById(R.id.iv_folder)).setImageDrawable(
                new IconDrawable(view.getContext(), MaterialIcons.md_folder).colorRes(R.color.secondary_text).sizeDp(40));
        mCurDir.setTypeface(Fonts.getTypeface(view.getContext()));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Browsing starts at the parent of the path ScreenshotUtils.getImageLocation returns; for
        // example, /x/y/z starts at /x/y.
        File curDir = new File(ScreenshotUtils.getImageLocation(view.getContext())).getParentFile();
        mCurDir.setTag(curDir);
        mCurDir.setText(curDir.getAbsolutePath());

        // The constructor's setDirectories call shows the empty view at once if this directory has
        // no listed folders.
        adapter = new SelectDirectoryAdapter(this, listSubdirectories(curDir));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Adapter for showing a list of directories.
     */
    class SelectDirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
    {
        /**
         * Points at the outer fragment so the click handlers can reach its views, its adapter and
         * listSubdirectories.
         */
        final SelectDirectoryFragment fragment;
        /**
         * May be null when listing failed; getItemCount then reports zero rows.
         */
        private File[] directories;

        public SelectDirectoryAdapter(SelectDirectoryFragment fragment, File[] directories)
        {
            this.fragment = fragment;
            setDirectories(directories);
        }

        @Override public int getItemCount()
        {
            return directories != null ? directories.length : 0;
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_directory, parent, false);
            ((ImageView) view.findViewById(R.id.iv_folder)).setImageDrawable(
                    new IconDrawable(fragment.getContext(), MaterialIcons.md_folder)
                            .color(ThemeColors.getPrimaryColor(fragment.getContext()))
                            .sizeDp(32));
            return new DirectoryItemViewHolder(view);
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            // Rows are filled only while the fragment is attached, because the image location is
            // read with the activity as context.
            FragmentActivity activity = fragment.getActivity();
            if(activity != null)
            {
                DirectoryItemViewHolder holder = (DirectoryItemViewHolder) viewHolder;
                String dirPath = directories[position].getAbsolutePath();
                holder.tvDir.setText(dirPath);
                holder.tvDir.setTag(directories[position]);
                String imagePath = ScreenshotUtils.getImageLocation(activity);
                // The radio is checked only when the row's absolute path equals the stored
                // location string exactly.
                holder.rbDir.setChecked(imagePath.equals(dirPath));
                holder.rbDir.setTag(directories[position]);
                // Every row's radio shares the adapter as its listener and carries its File in the
                // tag that onClick reads.
                holder.rbDir.setOnClickListener(this);
            }
        }

        public void setDirectories(File[] directories)
        {
            this.directories = directories;
            // The empty view shows for both a null and a zero-length list, and every row is then
            // redrawn.
            fragment.mEmptyListView.setVisibility(directories == null || directories.length == 0 ? View.VISIBLE : View.GONE);
            notifyDataSetChanged();
        }

        @Override public void onClick(View view)
        {
            // Clicks are ignored once the fragment is detached.
            Context context = fragment.getActivity();
            if(context == null) return;
            if(view.getId() == R.id.rb_dir)
            {
                File file = (File) view.getTag();
                // Write access is checked again at click time, and only a writable folder is
                // saved.
                if(file.canWrite()) saveDirectory(file);
                else Toast.makeText(context, context.getString(R.string.error) + ": " + context.getString(R.string.no_write_access), Toast.LENGTH_SHORT).show();
            }
        }

        private void saveDirectory(File file)
        {
            // The path is stored under PREF_IMAGE_LOC and confirmed with a toast. Then, if the
            // fragment is still attached, the path goes back to the caller as EXTRA_DIR_NAME with
            // RESULT_OK, and the screen closes.
            Prefs prefs = new Prefs(fragment.getContext());
            prefs.putString("PREF_IMAGE_LOC", file.getAbsolutePath());
            ProgressDialogs.showToast(fragment.getContext(), fragment.getContext().getString(R.string.saved_successfully));
            Activity activity = fragment.getActivity();
            if(activity != null)
            {
                Intent data = new Intent();
                data.putExtra("EXTRA_DIR_NAME", file.getAbsolutePath());
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }

        /**
         * Row holder: a tap on the row opens that folder, while the radio button's own clicks go
         * to the adapter.
         */
        class DirectoryItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            @Bind(R.id.tv_dir_name) public TextView tvDir;
            @Bind(R.id.rb_dir) public RadioButton rbDir;

            public DirectoryItemViewHolder(View itemView)
            {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override public void onClick(View view)
            {
                // Unlike navigateToParent, this opens the tapped folder even when it lists
                // nothing; a null or empty list just shows the empty view. The File comes from the
                // tag set in onBindViewHolder.
                File file = (File) tvDir.getTag();
                fragment.adapter.setDirectories(fragment.listSubdirectories(file));
                fragment.mCurDir.setTag(file);
                fragment.mCurDir.setText(file.getAbsolutePath());
            }
        }
    }
}
