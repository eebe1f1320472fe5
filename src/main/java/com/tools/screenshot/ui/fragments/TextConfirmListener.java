package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.SeekBar;

import com.tools.screenshot.ui.widgets.ColorPickerView;

/**
 * Reads the text dialog's controls, applies them as text settings and then switches to text mode.
 */
class TextConfirmListener implements DialogInterface.OnClickListener {

    final DrawFragment fragment;
    final ColorPickerView colorPicker;
    final EditText textInput;
    final SeekBar alphaBar;
    final SeekBar sizeBar;

    TextConfirmListener(DrawFragment fragment, ColorPickerView colorPicker, EditText textInput, SeekBar alphaBar, SeekBar sizeBar) {
        this.fragment = fragment;
        this.colorPicker = colorPicker;
        this.textInput = textInput;
        this.alphaBar = alphaBar;
        this.sizeBar = sizeBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Create values
        int newColor;
        String newText;
        int newAlpha;
        int newSize;
        //Gather values
        newColor = colorPicker.getSelectedColor();
        // The text is passed as typed, so an empty string goes through unchanged.
        newText = textInput.getText().toString();
        newAlpha = alphaBar.getProgress();
        // Alpha and size are raw seek bar progress values.
        newSize = sizeBar.getProgress();
        //Set the text settings
        fragment.setTextSettings(newColor, newText, newAlpha, newSize);
        //Change the mode to text
        fragment.changeMode(com.android.graphics.Mode.TEXT);
    }
}
