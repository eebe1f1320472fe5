/*
 * Forwards a click on an image row to the adapter's onImageClick, passing the view whose tag holds
 * the file.
 */
package com.tools.screenshot.ui.adapters;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ImagesAdapter adapter;

    ImageClickListener(ImagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.onImageClick(view);
    }
}
