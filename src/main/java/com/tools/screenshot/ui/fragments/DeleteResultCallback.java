/*
 * Handles the result of deleting the image shown by an ImageDetailsFragment. On success it starts
 * removing the media store entry in the background and shows a confirmation toast. When hosted by
 * ImageDetailsActivity it also drops the image from that activity and marks the result OK. A
 * failed delete does nothing, and the overload that takes a file is ignored.
 */
package com.tools.screenshot.ui.fragments;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.ImageDetailsActivity;

import java.io.File;

import unnamed.FileOperationCallback;

class DeleteResultCallback implements FileOperationCallback {
    final AppCompatActivity activity;
    final ImageDetailsFragment fragment;

    DeleteResultCallback(ImageDetailsFragment fragment,
                         AppCompatActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onComplete(boolean deleted) {
        if (deleted) {
            fragment.deleteFromMediaStoreInBackground();
            Toast.makeText(activity, fragment.getString(R.string.deleted_successfully), Toast.LENGTH_SHORT).show();
            if (activity instanceof ImageDetailsActivity) {
                ImageDetailsActivity imageDetailsActivity = (ImageDetailsActivity) activity;
                imageDetailsActivity.removeImage(fragment.imageFile);
                // RESULT_OK lets whoever started the activity see that an image was removed.
                activity.setResult(Activity.RESULT_OK);
            }
        }
    }

    @Override
    public void onComplete(boolean saved, File file) {
        // Ignore this
    }
}
