/*
 * Wraps each outgoing request in an Intent. Every method except shareImage sends it through start,
 * which turns a missing handler app into a warning instead of an exception.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Intents to other apps: web pages, mail, sharing and the store.
 */
public class IntentUtils {
    private static final TagLogger LOG = new TagLogger(IntentUtils.class.getSimpleName());

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openUrl(Context context, String url, String chooserTitle) {
        // The chooser wrapper makes the user pick an app each time instead of using a remembered
        // default.
        start(context, Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), chooserTitle));
    }

    public static void sendFeedback(Context context, String email) {
        // ACTION_SENDTO with a mailto URI limits the handlers to mail apps, and the address
        // becomes the recipient.
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
    }

    public static void shareText(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, subject));
    }

    public static Intent shareImage(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return intent;
    }

    /**
     * With no app to handle the intent, only a log line is written.
     */
    static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOG.warn(String.format("no activity for intent=%s", intent));
        }
    }
}
