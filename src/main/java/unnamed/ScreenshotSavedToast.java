/*
 * Shows the screenshot-saved toast only when PREF_DISPLAY_TOAST is on, which defaults to off. The
 * preference is read fresh on every run.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.tools.screenshot.R;

final class ScreenshotSavedToast implements Runnable {
    final Context context;

    ScreenshotSavedToast(Context context) {
        this.context = context;
    }

    public void run() {
        boolean shouldDisplayToast = new Prefs(context).getBoolean("PREF_DISPLAY_TOAST", false);
        if (shouldDisplayToast) {
            Toast.makeText(context, context.getString(R.string.screenshot_saved), Toast.LENGTH_LONG).show();
        }
    }
}
