/*
 * A native ad card that looks like a folder card: it keeps the trigger-style ad bindings and adds
 * a cover image taken from iv_cover once the layout is inflated.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tools.screenshot.R;

public class NativeAdFolderView extends NativeAdViewTriggers {
    private ImageView coverView;

    public NativeAdFolderView(final Context context) {
        super(context);
    }

    public NativeAdFolderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdFolderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ImageView getCoverImage() {
        // Null until onFinishInflate has run.
        return this.coverView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.coverView = (ImageView) findViewById(R.id.iv_cover);
    }
}
