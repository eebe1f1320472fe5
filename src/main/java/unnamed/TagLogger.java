/*
 * Thin wrappers over android.util.Log at debug, info, warn and error level, all under the tag
 * handed to the base class.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The logger each class keeps under its own tag.
 */
public class TagLogger extends BaseLogger {

    public TagLogger(String tag) {
        super(tag);
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void warn(String msg) {
        Log.w(tag, msg);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }

    public void log(Context context, String msg, Throwable error, boolean report) {
        Log.d(tag, msg, error);
        // The message and its stack trace always go to the debug log; they reach Analytics only
        // when report is set and a context is given.
        if (report && context != null) {
            Analytics.getInstance(context).logError(tag + ": " + msg, false);
        }
    }
}
