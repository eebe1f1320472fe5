/*
 * Once the queue yields a sink, emits the stored JSON to that sink as the AFMA_updateActiveView
 * event.
 */
package unnamed;

import org.json.JSONObject;

class UpdateViewCallback implements ResultCallback<JsSink> {
    final NativeTracker owner;
    final JSONObject json;

    UpdateViewCallback(NativeTracker owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void onResult(JsSink engine) {
        engine.emit("AFMA_updateActiveView", json);
    }
}
