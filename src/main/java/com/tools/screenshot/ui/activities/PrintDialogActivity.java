/*
 * Hosts a print dialog page in a JavaScript-enabled web view and exposes the launching intent's
 * document to that page through PrintDialogJsBridge, which also closes the activity when the page
 * says it is done.
 */
package com.tools.screenshot.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.tools.screenshot.R;

/**
 * Activity that wraps the Print Dialog Web UI hosted at https://www.google.com/cloudprint/dialog.html.
 */
public class PrintDialogActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * Package-private so the bridge can read the document's type, title and data from the
     * launching intent.
     */
    Intent intent;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_print);

        webView = (WebView) findViewById(R.id.webview);
        intent = getIntent();

        // JavaScript must be on and the bridge registered before the page loads, since the page
        // reads the document through window.AndroidPrintDialog.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PrintDialogWebViewClient(this));
        webView.addJavascriptInterface(new PrintDialogJsBridge(this), "AndroidPrintDialog");

        // Load the dialog from Google's servers
        webView.loadUrl(PrintDialogWebViewClient.PRINT_DIALOG_URL);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 65743:
                if (resultCode == Activity.RESULT_OK) {
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    webView.loadUrl(contents);
                }
        }
    }
}
