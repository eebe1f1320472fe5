/*
 * Row holder for one image: ButterKnife.bind in the constructor fills the image, highlight and
 * container fields from the inflated item view through the generated view binder.
 */
package com.tools.screenshot.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tools.screenshot.R;

class ImagesAdapter$ImageDirectoryViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.itv_done)
    public View highlightView;
    @Bind(R.id.iv_image)
    public ImageView imageView;
    @Bind(R.id.fl_image)
    public View view;

    public ImagesAdapter$ImageDirectoryViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
