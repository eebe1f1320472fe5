package com.tools.screenshot.ui.activities;

import android.content.DialogInterface;

/**
 * OK on the exit dialog: the applied filters are discarded and the screen closes.
 */
class GpuDiscardListener implements DialogInterface.OnClickListener {
    final GpuImageFiltersActivity activity;

    GpuDiscardListener(GpuImageFiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
