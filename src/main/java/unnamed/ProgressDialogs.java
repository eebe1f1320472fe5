package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the user. Every one is a toast, so it stays readable after the calling
 * screen finishes; errors stay up longer.
 */
public class ProgressDialogs {

    public static void showToast(Context context, String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, String message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    private static void toast(Context context, String message, int duration) {
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}
