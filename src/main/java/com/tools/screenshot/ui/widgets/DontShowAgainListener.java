package com.tools.screenshot.ui.widgets;

import android.content.DialogInterface;

/**
 * "Don't show again" on the shortcut dialog: the dialog is not shown any more.
 */
class DontShowAgainListener implements DialogInterface.OnClickListener {
    final NotificationShortcutCheckbox checkbox;

    DontShowAgainListener(NotificationShortcutCheckbox checkbox) {
        this.checkbox = checkbox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        checkbox.hideInfo();
    }
}
