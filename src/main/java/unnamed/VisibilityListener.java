package unnamed;

import java.util.Map;

class VisibilityListener implements ViewEventListener {
    final AdTracker tracker;

    VisibilityListener(AdTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onEvent(ViewEvent encryptedEvent, Map<String, String> plaintextQuery) {
        if(tracker.matches(plaintextQuery)){
            // A missing key leaves visibility unchanged; it is not treated as hidden.
            if (!plaintextQuery.containsKey("isVisible")) {
                return;
            }

            // Only "1" or "true" count as visible. Any other value, including "TRUE", means
            // hidden.
            boolean isVisible = "1".equals(plaintextQuery.get("isVisible")) 
                              || "true".equals(plaintextQuery.get("isVisible"));
            tracker.setVisible(isVisible);
        }
    }
}
