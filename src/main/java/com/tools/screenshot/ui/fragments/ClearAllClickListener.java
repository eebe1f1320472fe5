package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;

import java.util.List;

import unnamed.Analytics;

class ClearAllClickListener implements DialogInterface.OnClickListener {
    final GpuImageFiltersFragment fragment;
    final boolean[] selections;
    final List filters;

    ClearAllClickListener(GpuImageFiltersFragment gpuImageFiltersFragment, boolean[] selections, List imageFilters) {
        this.fragment = gpuImageFiltersFragment;
        this.selections = selections;
        this.filters = imageFilters;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unticking everything makes updateFilters remove every filter, which restarts the screen
        // with an empty stack. The array is the dialog's own, so its ticks change too.
        for (int i = 0; i < selections.length; i++)
            selections[i] = false;
        fragment.updateFilters(filters, selections);
        Analytics.getInstance(fragment.getContext()).sendEvent("Crop", "Filter Option Selected", "Clear All", null);
    }
}
