/*
 * Once the queue supplies a sink, passes the JSON payload captured at tracker construction to the
 * tracker's sendInitialData.
 */
package unnamed;

import org.json.JSONObject;

class InitialJsonCallback implements ResultCallback<JsSink> {
    final NativeTracker parent;
    final JSONObject payload;

    InitialJsonCallback(NativeTracker parent, JSONObject payload){
        this.parent = parent;
        this.payload = payload;
    }

    @Override
    public void onResult(JsSink engine) {
        parent.sendInitialData(payload);
    }
}
