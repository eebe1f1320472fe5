/*
 * Sets its tracker's visibility from the isVisible parameter of a matching event.
 */
package unnamed;

import java.util.Map;

class VisibilityListener implements ViewEventListener {
    final AdTracker tracker;

    VisibilityListener(AdTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onEvent(ViewEvent event, Map<String, String> query) {
        if(tracker.matches(query)){
            // An event without isVisible leaves visibility unchanged.
            if (!query.containsKey("isVisible")) {
                return;
            }

            // Only an exact "1" or "true" means visible; any other value, such as "TRUE" or "0",
            // marks the tracker hidden.
            boolean isVisible = "1".equals(query.get("isVisible")) 
                              || "true".equals(query.get("isVisible"));
            tracker.setVisible(isVisible);
        }
    }
}
