/*
 * Keeps only the ad unit and an active flag read and written under lock. pause and resume just
 * flip that flag, while stop and destroy call the empty untrack.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the ad SDK's active-view tracker base of NativeTracker and WebViewTracker (the ad
 * service is not rebuilt): keeps the ad unit and the active flag and tracks nothing.
 */
public abstract class AdTracker {
    protected final Object lock = new Object();
    final AdUnitInfo adUnitInfo;
    private boolean active;

    public AdTracker(Context context, AdSizeParcel size, AdUnitInfo adUnitInfo,
                     VersionInfoParcel versionInfo, TrackedView view) {
        this.adUnitInfo = adUnitInfo;
    }

    protected abstract void updateActiveView(JSONObject data);

    protected abstract boolean isReady();

    public void addListener(TrackerListener listener) {
    }

    public boolean isActive() {
        synchronized (lock) {
            return active;
        }
    }

    public void setActive(boolean active) {
        synchronized (lock) {
            this.active = active;
        }
    }

    public void setVisible(boolean visible) {
    }

    public void setSink(JsSink sink) {
    }

    public void detachSink(JsSink sink) {
    }

    public void startTracking() {
    }

    public void pause() {
        setActive(false);
    }

    public void resume() {
        setActive(true);
    }

    public void stop() {
        untrack();
    }

    public void destroy() {
        untrack();
    }

    protected void untrack() {
    }

    protected JSONObject collectViewData(View v) throws JSONException {
        return new JSONObject();
    }

    protected void sendInitialData(JSONObject data) {
        updateActiveView(data);
    }

    /** True when the event's parameters name this tracker's ad unit. */
    protected boolean matches(Map<String, String> parameters) {
        String id = parameters.get("id");
        return id != null && id.equals(adUnitInfo.getAdUnitId());
    }

    protected void handleUpdate(JSONObject payload, Map<String, String> parameters) {
        updateActiveView(payload);
    }
}
