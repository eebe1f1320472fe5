/*
 * Broadcast receiver that marks its tracker inactive on any broadcast it receives, ignoring the
 * intent's contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VisibilityReceiver extends BroadcastReceiver {
    final AdTracker tracker;

    VisibilityReceiver(AdTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent ignored) {
        tracker.setActive(false);
    }
}
