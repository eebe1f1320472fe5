/*
 * Each annotated method runs when page script calls it; getContent and getEncoding together tell
 * the page that the data is base64, and onPostMessage is the only method here that acts on the
 * activity.
 */
package com.tools.screenshot.ui.activities;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.TagLogger;

/**
 * What the print dialog page reads through window.AndroidPrintDialog: the document's type, title
 * and base64 content, taken from the intent; its close message ends the activity.
 */
final class PrintDialogJsBridge {

    private static final TagLogger logger = new TagLogger(PrintDialogJsBridge.class.getSimpleName());

    final PrintDialogActivity activity;
    PrintDialogJsBridge(PrintDialogActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getType() {
        return activity.intent.getType();
    }

    @JavascriptInterface
    public String getTitle() {
        return activity.intent.getStringExtra("title");
    }

    @JavascriptInterface
    public String getContent() {
        // Reads the intent's content URI fully into memory in 8 KB chunks before encoding, so the
        // whole document must fit in memory; try-with-resources closes the stream.
        try (InputStream in = activity.getContentResolver().openInputStream(activity.intent.getData())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            // Base64.DEFAULT inserts line breaks into the output, which the page must accept.
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            logger.logError(activity, "getContent(): cannot read " + activity.intent.getData(), e, false);
            return "";
        }
    }

    @JavascriptInterface
    public String getEncoding() {
        return "base64";
    }

    @JavascriptInterface
    public void onPostMessage(String message) {
        // Matches by prefix, so any message starting with the close marker ends the activity; all
        // other messages are ignored.
        if (message.startsWith("cp-dialog-on-close")) {
            activity.finish();
        }
    }
}
