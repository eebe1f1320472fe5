package com.tools.screenshot.ui.widgets;

import android.content.DialogInterface;

/**
 * "Give permission" on the overlay dialog: opens the draw-over-other-apps settings.
 */
class GivePermissionListener implements DialogInterface.OnClickListener {
    final OverlaySwitch overlaySwitch;

    GivePermissionListener(OverlaySwitch overlaySwitch) {
        this.overlaySwitch = overlaySwitch;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        overlaySwitch.requestPermission();
    }
}
