package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;

/**
 * Keeps the applied-filters dialog's ticks in the array that OK and Clear all read.
 */
class FilterCheckListener implements DialogInterface.OnMultiChoiceClickListener {
    final boolean[] checkedItems;

    FilterCheckListener(GpuImageFiltersFragment fragment, boolean[] checkedItems) {
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checkedItems[which] = isChecked;
    }
}
