/*
 * Binds the holder's image, highlight and container fields to views found by id in the source
 * through ButterKnife's Finder. A missing view fails with the quoted field description, and the
 * image view is cast to ImageView. unbind sets all three fields back to null.
 */
package com.tools.screenshot.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.tools.screenshot.R;

public class ImagesAdapter$ImageDirectoryViewHolder$$ViewBinder<T extends ImagesAdapter$ImageDirectoryViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.imageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_image, "field 'imageView'"), R.id.iv_image, "field 'imageView'");
        target.highlightView = (View) finder.findRequiredView(source, R.id.itv_done, "field 'highlightView'");
        target.view = (View) finder.findRequiredView(source, R.id.fl_image, "field 'view'");
    }

    @Override
    public void unbind(T t) {
        t.imageView = null;
        t.highlightView = null;
        t.view = null;
    }
}
