package unnamed;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's JavaScript engine that active-view events are sent to (the ad service
 * is not rebuilt).
 */
public interface JsSink {
    void emit(String event, JSONObject data);
}
