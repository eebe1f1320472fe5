/*
 * Positive-button handler of the applied-filters dialog: it hands the dialog's filter list and the
 * same tick array the dialog was built with to updateFilters, which drops each unticked filter.
 */
package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;

import java.util.List;

class ApplyFiltersClickListener implements DialogInterface.OnClickListener {
    final GpuImageFiltersFragment fragment;
    final List filters;
    final boolean[] selections;

    ApplyFiltersClickListener(GpuImageFiltersFragment gpuImageFiltersFragment, List imageFilters, boolean[] selections) {
        this.fragment = gpuImageFiltersFragment;
        this.filters = imageFilters;
        this.selections = selections;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.updateFilters(filters, selections);
    }
}
