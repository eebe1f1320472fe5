package com.tools.screenshot.ui.activities;

import android.content.DialogInterface;

/**
 * OK on the exit dialog: the drawing is discarded and the screen closes.
 */
class CanvasDiscardListener implements DialogInterface.OnClickListener {
    final CanvasActivity activity;

    CanvasDiscardListener(CanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
