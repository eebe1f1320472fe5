package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class TriggerStepsClickListener implements DialogInterface.OnClickListener {

    final ServiceStateListener listener;

    /**
     * Despite its name, this holds the showToast flag and is passed as setServiceRunning's
     * showToast argument.
     */
    final boolean enable;

    final Context context;

    TriggerStepsClickListener(Context context, boolean showToast, ServiceStateListener listener) {
        this.context = context;
        this.enable = showToast;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Always enables the service, whichever button was pressed.
        ScreenshotUtils.setServiceRunning(context, true, enable, listener);
    }
}
