package com.tools.screenshot.ui.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Once the print dialog page has loaded, hands it the document through window.AndroidPrintDialog
 * and routes the page's messages back to it.
 */
class PrintDialogWebViewClient extends WebViewClient {

    static final String PRINT_DIALOG_URL = "https://www.google.com/cloudprint/dialog.html";

    PrintDialogWebViewClient(PrintDialogActivity activity) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (PRINT_DIALOG_URL.equals(url)) {
            view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument("
                    + "window.AndroidPrintDialog.getType(), window.AndroidPrintDialog.getTitle(), "
                    + "window.AndroidPrintDialog.getContent(), window.AndroidPrintDialog.getEncoding()))");
            view.loadUrl("javascript:window.addEventListener('message', function(evt) {"
                    + "window.AndroidPrintDialog.onPostMessage(evt.data)}, false)");
        }
    }
}
