package unnamed;

import java.util.Map;

/**
 * Stand-in for the ad SDK's listener of engine events, with the event's query parameters (the ad
 * service is not rebuilt).
 */
public interface ViewEventListener {
    void onEvent(ViewEvent event, Map<String, String> parameters);
}
