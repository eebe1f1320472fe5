package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Writes a component's messages to the Android log under its tag; errors can also be reported
 * to analytics.
 */
public abstract class BaseLogger {

    protected final String tag;

    protected BaseLogger(String tag) {
        this.tag = tag;
    }

    public void log(String msg) {
        Log.d(tag, msg);
    }

    public void logError(Context context, String msg, Throwable error, boolean report) {
        Log.e(tag, msg, error);
        if (report && context != null) {
            Analytics.getInstance(context).logError(tag + ": " + msg, false);
        }
    }
}
