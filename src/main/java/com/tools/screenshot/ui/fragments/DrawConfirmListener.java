/*
 * Applies the paint settings from DrawFragment's drawing options dialog. The colour, stroke size,
 * shape, blur and opacity are read from the dialog's controls and passed to setPaintOptions, and
 * then the fragment is switched to draw mode.
 */
package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.tools.screenshot.ui.widgets.ColorPickerView;

class DrawConfirmListener implements DialogInterface.OnClickListener {

    final DrawFragment fragment;
    final ColorPickerView colorPicker;
    final SeekBar sizeBar;
    final Spinner shapeSpinner;
    final SeekBar blurBar;
    final SeekBar opacityBar;

    DrawConfirmListener(DrawFragment fragment, ColorPickerView colorPicker, SeekBar sizeBar, Spinner shapeSpinner, SeekBar blurBar, SeekBar opacityBar) {
        this.fragment = fragment;
        this.colorPicker = colorPicker;
        this.sizeBar = sizeBar;
        this.shapeSpinner = shapeSpinner;
        this.blurBar = blurBar;
        this.opacityBar = opacityBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Gather data
        int mColor = colorPicker.getSelectedColor();
        int strokeSize = sizeBar.getProgress();
        // The spinner's tag holds the selected position set by SpinnerItemListener. It is parsed
        // back to an int and used as an index into Drawer.values(), so position 2 picks the third
        // Drawer value.
        com.android.graphics.Drawer shapeType = com.android.graphics.Drawer.values()[Integer.parseInt(shapeSpinner.getTag().toString())];
        // Blur, stroke size and opacity are the seek bars' raw progress values, passed on without
        // scaling.
        int blur = blurBar.getProgress();
        int opacity = opacityBar.getProgress();
        //Apply the paint options
        fragment.setPaintOptions(mColor, strokeSize, shapeType, blur, opacity);
        //Change the mode to draw
        fragment.changeMode(com.android.graphics.Mode.DRAW);
    }
}
