package com.tools.screenshot.ui.activities;

final class PrintDialogJsBridge {

    final PrintDialogActivity activity;
    PrintDialogJsBridge(PrintDialogActivity activity) {
        this.activity = activity;
    }
}
