/*
 * Pager adapter that builds one ImageDetailsFragment per file from its own copy of the file list,
 * passing each file's absolute path.
 */
package com.tools.screenshot.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tools.screenshot.ui.fragments.ImageDetailsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImagePagerAdapter extends FragmentStatePagerAdapter {

    final ImageDetailsActivity activity;
    private List<File> files;

    /**
     * The raw list is copied, so later changes to the caller's list do not reach the pager until
     * setFiles.
     */
    public ImagePagerAdapter(ImageDetailsActivity activity, FragmentManager fm, List files) {
        super(fm);
        this.activity = activity;
        this.files = new ArrayList<>(files);
    }

    /**
     * Swaps in a copy of the new list and refreshes; because getItemPosition reports every page as
     * gone, the pager rebuilds all pages, so deletions and reordering show at once.
     */
    public void setFiles(List<File> files) {
        this.files.clear();
        this.files = new ArrayList<>(files);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ImageDetailsFragment.newInstance(files.get(position).getAbsolutePath());
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
