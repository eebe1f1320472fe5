/*
 * Forwards a long click to the adapter's onImageLongClick, which always returns true, so the event
 * counts as consumed.
 */
package com.tools.screenshot.ui.adapters;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImagesAdapter adapter;

    ImageLongClickListener(ImagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        return adapter.onImageLongClick(view);
    }
}
