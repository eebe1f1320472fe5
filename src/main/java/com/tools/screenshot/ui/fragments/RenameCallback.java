/*
 * Receives the result of the rename dialog opened by ImageDetailsFragment. On success it schedules
 * removal of the media store entry, confirms with a toast and, under ImageDetailsActivity, swaps
 * the old file for the new one and marks the host result as OK.
 */
package com.tools.screenshot.ui.fragments;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.ImageDetailsActivity;

import java.io.File;

import unnamed.FileOperationCallback;

class RenameCallback implements FileOperationCallback {
    final AppCompatActivity activity;
    final ImageDetailsFragment owner;

    RenameCallback(final ImageDetailsFragment owner, final AppCompatActivity context) {
        this.owner = owner;
        this.activity = context;
    }

    /**
     * The single-argument form carries no new file, so there is nothing to update.
     */
    @Override
    public void onComplete(final boolean result) {
        // do nothing
    }

    @Override
    public void onComplete(final boolean result, final File newFile) {
        if (result) {
            // Removes the image's media store entry in the background.
            this.owner.deleteFromMediaStoreInBackground();
            Toast.makeText(this.activity, this.owner.getString(R.string.renamed_successfully), Toast.LENGTH_SHORT).show();

            if (this.activity instanceof ImageDetailsActivity) {
                ((ImageDetailsActivity) this.activity).replaceImage(this.owner.imageFile, newFile);
                this.activity.setResult(Activity.RESULT_OK);
            }
        }
    }
}
