package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics: each event and error is recorded to the log (no analytics server is
 * contacted).
 */
public class Analytics {

    private static final String TAG = "Analytics";

    private static Analytics instance;

    private Analytics() {
    }

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void sendEvent(String category, String action, String label, Long value) {
        Log.i(TAG, String.format("event category=%s action=%s label=%s value=%s",
                category, action, label, value));
    }

    public void logError(String description, boolean fatal) {
        Log.e(TAG, String.format("error fatal=%b %s", fatal, description));
    }
}
