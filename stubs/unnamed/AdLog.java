package unnamed;

import android.util.Log;

/**
 * Stand-in for the ad SDK's log used by the ad-tracker files (the ad service is not rebuilt):
 * writes to the Android log.
 */
public class AdLog {
    private static final String TAG = "Ads";

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
