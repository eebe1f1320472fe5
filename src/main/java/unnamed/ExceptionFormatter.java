package unnamed;

import android.util.Log;

/**
 * Renders a throwable, with its stack trace and causes, for log and error messages.
 */
public class ExceptionFormatter {

    public static String format(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
