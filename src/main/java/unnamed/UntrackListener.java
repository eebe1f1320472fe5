/*
 * View-event listener that untracks its tracker when the event parameters match it, logging the ad
 * unit id first.
 */
package unnamed;

import java.util.Map;

class UntrackListener implements ViewEventListener {
    final AdTracker tracker;

    UntrackListener(AdTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onEvent(ViewEvent event, Map<String, String> parameters) {
        if (tracker.matches(parameters)) {
            AdLog.logInfo("Received request to untrack: " + tracker.adUnitInfo.getAdUnitId());
            tracker.untrack();
        }
    }
}
