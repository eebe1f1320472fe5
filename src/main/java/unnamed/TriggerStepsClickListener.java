/*
 * Handles the trigger-steps dialog's OK button by enabling the screenshot service with the stored
 * toast choice and listener. The button index is ignored, so any click enables the service.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class TriggerStepsClickListener implements DialogInterface.OnClickListener {

    final ServiceStateListener listener;

    final boolean showToast;

    final Context context;

    TriggerStepsClickListener(Context context, boolean showToast, ServiceStateListener listener) {
        this.context = context;
        this.showToast = showToast;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScreenshotUtils.setServiceRunning(context, true, showToast, listener);
    }
}
