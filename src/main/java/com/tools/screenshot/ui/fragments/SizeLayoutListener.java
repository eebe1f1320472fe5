/*
 * Waits for DrawFragment's canvas to be laid out, copies its measured width and height into the
 * fragment, and then starts the image load.
 */
package com.tools.screenshot.ui.fragments;

import android.view.ViewTreeObserver;

import unnamed.ViewUtils;

class SizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DrawFragment fragment;

    SizeLayoutListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first because a global layout listener fires on every layout pass; removing it
        // makes the size capture and the load run once.
        ViewUtils.removeOnGlobalLayoutListener(fragment.canvas, this);
        fragment.width = fragment.canvas.getWidth();
        fragment.height = fragment.canvas.getHeight();
        fragment.loadImage();
    }
}
