/*
 * Receives the bitmap that Glide loads for DrawFragment, using the width and height handed to the
 * parent target, and puts it on the fragment's canvas view. A null bitmap and a failed load both
 * end the hosting activity.
 */
package com.tools.screenshot.ui.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import unnamed.SizedTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

class BitmapLoadTarget extends SizedTarget<Bitmap> {

    final DrawFragment fragment;
    final Activity activity;

    BitmapLoadTarget(DrawFragment fragment, Activity activity, int width, int height) {
        super(activity, width, height);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        super.onResourceReady(resource, transition);

        if (resource == null)
            activity.finish();
        else {
            // The canvas is resized to the bitmap's exact pixel size and centred in its
            // RelativeLayout parent before drawing, so the drawing surface matches the image.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    resource.getWidth(), resource.getHeight());
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            fragment.canvas.setLayoutParams(rl);

            fragment.canvas.drawBitmap(resource);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // The failure is wrapped with the fragment's file path, or "null" when no file is set,
        // before the parent target handles it.
        super.onLoadFailed(new RuntimeException(String.format("CanvasFragment.onLoadFailed(): mFileImage=%s",
                fragment.file == null ? "null" : fragment.file.getAbsolutePath()), e), errorDrawable);

        activity.finish();
    }
}
