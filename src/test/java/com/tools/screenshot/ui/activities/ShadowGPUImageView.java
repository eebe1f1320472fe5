package com.tools.screenshot.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Stand-in for GPUImageView's OpenGL part, which Robolectric cannot run (GPUImage refuses to
 * start without OpenGL ES 2, and nothing renders): the view keeps the image and filter it is
 * given, and capture returns the image as given. No renderer is rebuilt.
 */
@Implements(GPUImageView.class)
public class ShadowGPUImageView extends ShadowViewGroup {

    Bitmap image;
    GPUImageFilter filter;

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected Bitmap capture() {
        return image;
    }
}
