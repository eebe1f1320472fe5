/*
 * Item handler of the filter chooser dialog: the clicked position indexes FilterType.values(), so
 * it relies on the dialog's names being in the same order; the chosen type is applied to the
 * fragment, the dialog closed and the choice logged.
 */
package com.tools.screenshot.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;

import unnamed.Analytics;
import unnamed.FilterType;

class FilterOptionClickListener implements DialogInterface.OnClickListener {
    final GpuImageFiltersFragment fragment;
    final Activity activity;

    FilterOptionClickListener(GpuImageFiltersFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FilterType foundType = FilterType.values()[which];
        fragment.applyFilter(foundType);
        dialog.dismiss();
        Analytics.getInstance(activity).sendEvent("Crop", "Filter Option Selected", foundType.toString(), Long.valueOf(which));
    }
}
