/*
 * Builds the empty-state placeholder shown when there are no images. Each constructor runs init,
 * which inflates view_no_images, tints its image icon with the secondary text colour and adds it
 * as the only child; in the layout editor nothing is inflated.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tools.screenshot.R;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

public class NoImagesView extends LinearLayout {
    public NoImagesView(Context context) {
        super(context);
        init();
    }

    public NoImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init();
    }

    public NoImagesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            // Inflating with a null parent drops the layout root's own layout params, so full
            // width and wrapped height are set explicitly before the view is added.
            View rootView = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_no_images, null);
            rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView ivImages = (ImageView) rootView.findViewById(R.id.iv_images);
            ivImages.setImageDrawable(new IconDrawable(getContext(), MaterialIcons.md_image)
                    .colorRes(R.color.secondary_text));

            addView(rootView);
        }
    }
}
