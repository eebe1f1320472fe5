package com.tools.screenshot.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Stores the chosen position as the spinner's tag, where DrawConfirmListener reads it back.
 */
class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

    final DrawFragment fragment;
    final Spinner spinner;

    SpinnerItemListener(DrawFragment fragment, Spinner spinner) {
        this.fragment = fragment;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DrawFragment.LOG.debug(String.format("onItemSelected(): pos=%d, id=%d", position, id));
        // The tag holds a boxed int. Its position order must match the values() order of
        // com.android.graphics.Drawer.
        spinner.setTag(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
