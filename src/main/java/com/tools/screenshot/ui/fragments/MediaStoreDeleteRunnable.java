/*
 * Removes the fragment's image file from the media store when run; imageFile is read at run time,
 * not at construction.
 */
package com.tools.screenshot.ui.fragments;

import android.app.Activity;

import unnamed.ImageFileUtils;

class MediaStoreDeleteRunnable implements Runnable {
    final Activity activity;
    final ImageDetailsFragment fragment;

    MediaStoreDeleteRunnable(ImageDetailsFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageFileUtils.deleteFromMediaStore(activity, fragment.imageFile);
    }
}
