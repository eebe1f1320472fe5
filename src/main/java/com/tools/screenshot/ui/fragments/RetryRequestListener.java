/*
 * Listens to the Glide load for an ImageDetailsFragment and retries a failed load by asking the
 * fragment to refresh with the same file, giving up after a run of failures. The counter tracks
 * consecutive failures, and a successful load resets it to zero. Both callbacks return false, so
 * Glide still passes the outcome on to the target.
 */
package com.tools.screenshot.ui.fragments;

import android.graphics.Bitmap;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.ImageDetailsActivity;

import java.io.File;

import unnamed.ExceptionFormatter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import unnamed.ProgressDialogs;

class RetryRequestListener implements RequestListener<File, Bitmap> {
    final ImageDetailsFragment fragment;

    private int retryCount;

    RetryRequestListener(ImageDetailsFragment fragment) {
        this.fragment = fragment;
        retryCount = 0;
    }

    @Override
    public boolean onException(Exception e, File model, Target<Bitmap> target, boolean isFirstResource) {
        ImageDetailsFragment.LOG.error(String.format("RetryRequestListener.onException(): e=%s", ExceptionFormatter.format(e)));
        retryCount += 1;
        // Retries while fewer than 20 failures have occurred: failures 1 to 19 each trigger a
        // reload, and the 20th shows a toast and closes the activity. The cast requires the
        // fragment to be hosted by ImageDetailsActivity.
        if (retryCount < 20) {
            fragment.refreshView(model);
        } else {
            // Inform user
            ImageDetailsActivity activity = (ImageDetailsActivity) fragment.getActivity();
            ProgressDialogs.showToast(activity, fragment.getString(R.string.failed_loading_image));
            if (!activity.isFinishing()) {
                // Close activity on error
                activity.finish();
            }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, File model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        ImageDetailsFragment.LOG.debug(String.format("RetryRequestListener.onResourceReady(): model=%s isFromMem=%s " +
                        "isFirstRes=%s, resource=%s",
                model == null ? "null" : model.getAbsolutePath(), isFromMemoryCache, isFirstResource,
                resource != null ? resource.toString() : null));
        // Loaded, reset the retry counter
        retryCount = 0;
        return false;
    }
}
