/*
 * Glide target that receives the decoded image for the filter screen, sizes the GPU image view to
 * the bitmap and hands the bitmap to it; a null result or a failed load finishes the activity.
 */
package com.tools.screenshot.ui.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import unnamed.SizedTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

// Shows the loaded image in the filter view, closing the screen on failure
class FilterBitmapLoadTarget extends SizedTarget<Bitmap> {
    final GpuImageFiltersFragment fragment;
    final Activity activity;

    /**
     * The activity goes to the base target and is kept for closing the screen.
     */
    FilterBitmapLoadTarget(GpuImageFiltersFragment fragment, Activity activity, int width, int height) {
        super(activity, width, height);
        this.fragment = fragment;
        this.activity = activity;
    }


    /**
     * The GPU view takes the bitmap's exact pixel width and height, centered in its RelativeLayout
     * parent, instead of the size it had from layout.
     */
    private void showBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        fragment.gpuImageView.setLayoutParams(params);
        fragment.gpuImageView.setImage(bitmap);
    }

    @Override
    public void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) {
        if (result == null) {
            activity.finish();
            return;
        }
        showBitmap(result);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // The failure is wrapped in an exception naming the image path, or "null" when no file is
        // set, before the base target handles it.
        super.onLoadFailed(new RuntimeException(String.format("GPUImageFiltersFragment.onLoadFailed(): mFileImage=%s", fragment.imageFile == null ? "null" : fragment.imageFile.getAbsolutePath()), e), errorDrawable);
        activity.finish();
    }
}
