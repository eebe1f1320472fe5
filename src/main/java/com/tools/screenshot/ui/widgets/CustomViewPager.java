/*
 * Adds nothing to ViewPager; its only constructor takes attributes, as used when inflating from a
 * layout.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The image viewer's pager.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
