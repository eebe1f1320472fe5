/*
 * Confirms a reset in DrawFragment: it clears the drawing from the canvas and sets the canvas text
 * to the fragment's draw string resource.
 */
package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;

import com.tools.screenshot.R;

class ResetDrawListener implements DialogInterface.OnClickListener {

    final DrawFragment fragment;

    ResetDrawListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Clear the canvas
        fragment.canvas.clear();
        fragment.canvas.setText(fragment.getString(R.string.draw));
    }
}
