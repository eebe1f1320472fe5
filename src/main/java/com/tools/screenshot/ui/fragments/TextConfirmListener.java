/*
 * Applies the text settings from DrawFragment's text dialog. The selected colour, the typed text
 * and the size and opacity bars are passed together to setTextSettings, and then the fragment
 * switches to text mode.
 */
package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.SeekBar;

import com.tools.screenshot.ui.widgets.ColorPickerView;

class TextConfirmListener implements DialogInterface.OnClickListener {

    final DrawFragment fragment;
    final ColorPickerView colorPicker;
    final EditText textInput;
    final SeekBar sizeBar;
    final SeekBar opacityBar;

    TextConfirmListener(DrawFragment fragment, ColorPickerView colorPicker, EditText textInput, SeekBar sizeBar, SeekBar opacityBar) {
        this.fragment = fragment;
        this.colorPicker = colorPicker;
        this.textInput = textInput;
        this.sizeBar = sizeBar;
        this.opacityBar = opacityBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Create values
        int newColor;
        String newText;
        int newSize;
        int newOpacity;
        //Gather values
        newColor = colorPicker.getSelectedColor();
        // The typed text is passed as is, so an empty field gives an empty string.
        newText = textInput.getText().toString();
        newSize = sizeBar.getProgress();
        // Size and opacity are raw seek bar progress values.
        newOpacity = opacityBar.getProgress();
        //Set the text settings
        fragment.setTextSettings(newColor, newText, newSize, newOpacity);
        //Change the mode to text
        fragment.changeMode(com.android.graphics.Mode.TEXT);
    }
}
