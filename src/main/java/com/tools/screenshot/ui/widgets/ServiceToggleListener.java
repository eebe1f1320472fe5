package com.tools.screenshot.ui.widgets;

import unnamed.ServiceStateListener;

/**
 * Updates the service button once the service was started after the trigger steps dialog.
 */
class ServiceToggleListener implements ServiceStateListener {
    final ServiceToggleButton button;
    final boolean oldValue;

    ServiceToggleListener(ServiceToggleButton button, boolean oldValue) {
        this.button = button;
        this.oldValue = oldValue;
    }

    @Override
    public void onServiceStateChanged(boolean started) {
        button.updateState(!oldValue);
    }
}
