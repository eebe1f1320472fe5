/*
 * A card for one folder of images: the entry's key is the folder and its value is an
 * insertion-ordered set of image files. setImageFolder fills the cover from the first file, the
 * title from the folder name and the subtitle from the file count. The share and delete buttons
 * act on every file in the set. A tap on the cover goes to FolderClickListener, and
 * onFinishInflate must have wired the child views before setImageFolder is called.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.tools.screenshot.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import unnamed.DeleteImagesTask;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import unnamed.ImageFileUtils;
import com.bumptech.glide.Glide;

public class FolderView extends CardView implements View.OnClickListener {
    public FolderView(final Context context) {
        super(context);
    }

    public FolderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs);
    }

    public FolderView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs);
    }

    private ImageView coverView;
    /**
     * Package-private so FolderClickListener can read it; shareImages and showDeleteDialog both
     * read it, so setImageFolder must be called before either button is used.
     */
    Map.Entry<File,LinkedHashSet<File>> folder;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Sends one file URI for each image in set order, all through a single share call.
     */
    private void shareImages() {
        final LinkedHashSet<File> files = this.folder.getValue();
        final ArrayList<Uri> uris = new ArrayList<>();
        for (final File f : files) {
            uris.add(Uri.fromFile(f));
        }

        ImageFileUtils.shareImages(getContext(), uris);
    }

    private void showDeleteDialog() {
        // All images in the folder are handed to DeleteImagesTask together.
        new DeleteImagesTask(getContext(), this.folder.getValue()).start(null);
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();

        if (viewId == R.id.ib_share) {
            shareImages();
        } else if (viewId == R.id.ib_delete) {
            showDeleteDialog();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ((RippleView)findViewById(R.id.rv_cover)).setOnRippleCompleteListener(new FolderClickListener(this));

        this.coverView = (ImageView) findViewById(R.id.iv_cover);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.subtitleView = (TextView) findViewById(R.id.tv_subtitle);

        final ImageButton shareButton = (ImageButton)findViewById(R.id.ib_share);
        shareButton.setOnClickListener(this);
        shareButton.setImageDrawable(
                new IconDrawable(getContext(), MaterialIcons.md_share));

        final ImageButton deleteButton = (ImageButton)findViewById(R.id.ib_delete);
        deleteButton.setOnClickListener(this);
        deleteButton.setImageDrawable(
                new IconDrawable(getContext(), MaterialIcons.md_delete));
    }

    public void setImageFolder(final Map.Entry<File, LinkedHashSet<File>> folder) {
        final LinkedHashSet<File> files = folder.getValue();

        // LinkedHashSet keeps insertion order, so the cover is the first file added.
        if (files != null && !files.isEmpty()) {
            final Iterator<File> iterator = files.iterator();
            if (iterator.hasNext()) {
                Glide.with(getContext())
                        .load(iterator.next())
                        .asBitmap()
                        .into(this.coverView);
            }
        }

        this.titleView.setText(folder.getKey().getName());
        // For a set of 12 files the subtitle reads "12 " followed by the localised "images" text.
        this.subtitleView.setText(String.format("%d %s", files.size(), getContext().getString(R.string.images)));

        this.folder = folder;
    }
}
