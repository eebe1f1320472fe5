/*
 * Handles the OK button of the custom aspect ratio dialog built by
 * CropFragment.showCustomRatioDialog. It parses the x and y fields and applies the pair to the
 * fragment's crop view only when both are positive, then logs and reports the entered pair to
 * analytics. A field that is not a number shows a toast instead of throwing.
 */
package com.tools.screenshot.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import unnamed.ProgressDialogs;
import unnamed.Analytics;

class AspectRatioListener implements DialogInterface.OnClickListener {

    final CropFragment fragment;
    final EditText xInput;
    final Activity activity;
    final EditText yInput;

    AspectRatioListener(CropFragment fragment, EditText xInput, Activity activity, EditText yInput) {
        this.fragment = fragment;
        this.xInput = xInput;
        this.activity = activity;
        this.yInput = yInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int ratioX = 0;
        try {
            ratioX = Integer.parseInt(xInput.getText().toString());
        } catch (NumberFormatException e) {
            ProgressDialogs.showToast(activity, "Please enter a valid number for x value");
        }
        int ratioY = 0;
        if (ratioX > 0) {
            try {
                ratioY = Integer.parseInt(yInput.getText().toString());
            } catch (NumberFormatException e) {
                ProgressDialogs.showToast(activity, "Please enter a valid number for y value");
            }
            // Zero or negative values leave the current crop ratio unchanged. Entering 3 and 2
            // sets a 3:2 ratio.
            if (ratioY > 0)
                fragment.cropView.setCustomRatio(ratioX, ratioY);
        }
        // The log line and the analytics event run on every click, including invalid input, so the
        // reported pair can contain zeros.
        CropFragment.log.debug(String.format("showCropModes(): ratioX=%d, ratioY=%d", ratioX, ratioY));
        Analytics.getInstance(fragment.getContext())
                .sendEvent("Crop", "Aspect Ratio Entered", String.format("%d : %d", ratioX, ratioY), null);
    }
}
