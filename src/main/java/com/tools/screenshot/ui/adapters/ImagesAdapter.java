/*
 * Shows one row per file from a list, loading thumbnails with Glide and marking selected files
 * with a highlight view. Each bound row carries its File as a tag, which the click listeners read.
 * A click toggles selection while any selection exists, or otherwise opens ImageDetailsActivity
 * for a file that exists. A long click always toggles selection. Removal updates the list,
 * notifies the RecyclerView at the old index, then passes the item to the superclass removeItem.
 */
package com.tools.screenshot.ui.adapters;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.ImageDetailsActivity;
import com.tools.screenshot.ui.activities.ImagesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import unnamed.SelectableAdapter;
import unnamed.TagLogger;

public class ImagesAdapter extends SelectableAdapter {
    private static final TagLogger logger = new TagLogger(ImagesAdapter.class.getSimpleName());
    private List<File> files;
    /**
     * The inherited activity field is already set here, because field initializers run after the
     * super constructor.
     */
    private RequestManager imageLoader = Glide.with(activity);

    public ImagesAdapter(Activity activity, List<File> media) {
        super(activity);
        this.files = media;
    }

    void onImageClick(View view) {
        File file = (File) view.getTag();
        // While anything is selected, taps add or remove items from the selection instead of
        // opening the image.
        if (hasSelection()) {
            toggleSelection(file);
        } else if (file == null || !file.exists()) {
            logger.warn("onImageClick(): id from tag is empty");
        } else {
            ImageDetailsActivity.startForResult(activity, getViewMode(), file, null, 1);
        }
    }

    private int getViewMode() {
        // Mode 0 is used when the host is not an ImagesActivity.
        return activity instanceof ImagesActivity ? ((ImagesActivity) activity).getMode() : 0;
    }

    boolean onImageLongClick(View view) {
        toggleSelection((File) view.getTag());
        return true;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImagesAdapter$ImageDirectoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public Object getItem(int pos) {
        return getFile(pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ImagesAdapter$ImageDirectoryViewHolder imageDirectoryViewHolder = (ImagesAdapter$ImageDirectoryViewHolder) holder;
        File file = files.get(pos);
        // Missing or deleted files get a broken-image icon instead of a Glide load, so the row
        // still appears.
        if (file == null || !file.exists()) {
            imageDirectoryViewHolder.imageView.setImageDrawable(new IconDrawable(activity, MaterialIcons.md_broken_image));
        } else {
            imageLoader.load(file).centerCrop().into(imageDirectoryViewHolder.imageView);
        }
        // The tag is set even for missing files; a tap on one then only logs a warning unless a
        // selection is active.
        imageDirectoryViewHolder.view.setTag(file);
        imageDirectoryViewHolder.highlightView.setVisibility(isSelected(file) ? View.VISIBLE : View.GONE);
        // New listener objects are made on every bind, and each one only forwards to this adapter.
        imageDirectoryViewHolder.view.setOnClickListener(new ImageClickListener(this));
        imageDirectoryViewHolder.view.setOnLongClickListener(new ImageLongClickListener(this));
    }

    public void removeFile(File file) {
        // indexOf uses File.equals; a file not in the list leaves the list and the RecyclerView
        // unchanged but still reaches the superclass.
        int index = files.indexOf(file);
        if (index != -1) {
            files.remove(index);
            notifyItemRemoved(index);
        }
        super.removeItem(file);
    }

    @Override
    public void removeItem(Object item) {
        removeFile((File) item);
    }

    /**
     * Returns -1 when the file is not in the list.
     */
    public int indexOfFile(File file) {
        return files.indexOf(file);
    }

    public File getFile(int pos) {
        return files.get(pos);
    }

    @Override
    public int getItemPosition(Object item) {
        return indexOfFile((File) item);
    }

    public ArrayList<Uri> getFileUris() {
        ArrayList<Uri> uris = new ArrayList<>();
        // Only selected files that still exist become file URIs, so the result can be shorter than
        // the selection, or empty.
        for (File file : getSelectedFiles()) {
            if (file.exists()) {
                uris.add(Uri.fromFile(file));
            }
        }
        return uris;
    }
}
