/*
 * Forwards a matching view event's payload and query to the tracker's handleUpdate; it ignores
 * events that do not match.
 */
package unnamed;

import java.util.Map;

class UpdateListener implements ViewEventListener {
    final AdTracker tracker;

    UpdateListener(AdTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onEvent(ViewEvent event, Map<String, String> query) {
        if(tracker.matches(query)){
            tracker.handleUpdate(event.getPayload(), query);
        }
    }
}
