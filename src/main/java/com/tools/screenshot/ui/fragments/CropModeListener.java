/*
 * Applies the crop mode chosen in CropFragment's crop mode dialog, looked up by row position in
 * CropMode.values(). Choosing the custom ratio row closes this dialog and opens the ratio input
 * dialog instead of setting a mode.
 */
package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;

import unnamed.Analytics;

class CropModeListener implements DialogInterface.OnClickListener {

    final CropFragment fragment;

    CropModeListener(CropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        com.isseiaoki.simplecropview.CropImageView.CropMode mode = com.isseiaoki.simplecropview.CropImageView.CropMode.values()[which];
        if (mode == com.isseiaoki.simplecropview.CropImageView.CropMode.RATIO_CUSTOM) {
            dialog.dismiss();
            fragment.showCustomRatioDialog();
        } else {
            fragment.cropView.setCropMode(mode);
            dialog.dismiss();
        }
        // The analytics event carries the mode name and its row index.
        Analytics.getInstance(fragment.getContext()).sendEvent("Crop", "Crop Mode Selected", mode.toString(), (long) which);
    }
}
