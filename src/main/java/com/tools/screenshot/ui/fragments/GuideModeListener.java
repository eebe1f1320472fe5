/*
 * Applies the guide line mode picked in CropFragment's guide dialog, looked up by row position in
 * ShowMode.values(), the same order the dialog built its rows in. It then closes the dialog and
 * sends the choice and its index to analytics.
 */
package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;

import unnamed.Analytics;

class GuideModeListener implements DialogInterface.OnClickListener {

    final CropFragment fragment;

    GuideModeListener(CropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        com.isseiaoki.simplecropview.CropImageView.ShowMode mode = com.isseiaoki.simplecropview.CropImageView.ShowMode.values()[which];
        fragment.cropView.setGuideShowMode(mode);
        dialog.dismiss();
        Analytics.getInstance(fragment.getContext()).sendEvent("Crop", "Guide Option Selected", mode.toString(), (long) which);
    }
}
