package unnamed;

import org.json.JSONObject;

/**
 * Stand-in for an active-view event the ad SDK's engine sends back (the ad service is not
 * rebuilt).
 */
public interface ViewEvent {
    JSONObject getPayload();
}
