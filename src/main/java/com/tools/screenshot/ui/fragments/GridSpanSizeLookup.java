/*
 * Gives each grid item a width out of the six columns set up by ImagesFragment, repeating one
 * three-row pattern every six items.
 */
package com.tools.screenshot.ui.fragments;

import android.support.v7.widget.GridLayoutManager;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ImagesFragment imagesFragment;

    GridSpanSizeLookup(ImagesFragment imagesFragment) {
        this.imagesFragment = imagesFragment;
    }

    @Override
    public int getSpanSize(int position) {
        // In each block of six, items 0 and 1 take 3 columns each, item 2 takes all 6, and items 3
        // to 5 take 2 each. For example, position 8 gives 8 % 6 = 2, so it fills a row.
        switch (position % 6) {
            case 5:
            case 4:
            case 3:
                return 2;
            case 2:
                return 6;
            case 1:
            case 0:
                return 3;
        }
        return 2;
    }
}
