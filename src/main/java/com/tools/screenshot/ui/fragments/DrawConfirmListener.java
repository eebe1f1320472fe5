package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.tools.screenshot.ui.widgets.ColorPickerView;

/**
 * Reads the draw dialog's controls, applies them as paint options and then switches to draw mode.
 */
class DrawConfirmListener implements DialogInterface.OnClickListener {

    final DrawFragment fragment;
    final ColorPickerView colorPicker;
    final SeekBar alphaBar;
    final Spinner shapeSpinner;
    final SeekBar strokeBar;
    final SeekBar sizeBar;

    DrawConfirmListener(DrawFragment fragment, ColorPickerView colorPicker, SeekBar alphaBar, Spinner shapeSpinner, SeekBar strokeBar, SeekBar sizeBar) {
        this.fragment = fragment;
        this.colorPicker = colorPicker;
        this.alphaBar = alphaBar;
        this.shapeSpinner = shapeSpinner;
        this.strokeBar = strokeBar;
        this.sizeBar = sizeBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Gather data
        int mColor = colorPicker.getSelectedColor();
        // The seek bar values are passed unscaled, so their range comes from each bar's max.
        int alpha = alphaBar.getProgress();
        // The spinner tag must already be set by SpinnerItemListener. Position 2 selects
        // values()[2].
        com.android.graphics.Drawer shapeType = com.android.graphics.Drawer.values()[Integer.parseInt(shapeSpinner.getTag().toString())];
        int stroke = strokeBar.getProgress();
        int size = sizeBar.getProgress();
        //Apply the paint options
        fragment.setPaintOptions(mColor, alpha, shapeType, stroke, size);
        //Change the mode to draw
        fragment.changeMode(com.android.graphics.Mode.DRAW);
    }
}
