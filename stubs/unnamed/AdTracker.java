package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's active-view tracker base of NativeTracker and WebViewTracker (the ad
 * service is not rebuilt): keeps the tracked view, the active and visible flags and the sink, and
 * sends view data to the subclass while tracking.
 */
public abstract class AdTracker {
    protected final Object lock = new Object();
    final AdUnitInfo adUnitInfo;
    private final TrackedView view;
    private final List<TrackerListener> listeners = new ArrayList<TrackerListener>();
    private JsSink sink;
    private boolean tracking;
    private boolean active;
    private boolean visible;

    public AdTracker(Context context, AdSizeParcel size, AdUnitInfo adUnitInfo,
                     VersionInfoParcel versionInfo, TrackedView view) {
        this.adUnitInfo = adUnitInfo;
        this.view = view;
    }

    protected abstract void updateActiveView(JSONObject data);

    protected abstract boolean isReady();

    public void addListener(TrackerListener listener) {
        listeners.add(listener);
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
        update();
    }

    public void setVisible(boolean visible) {
        synchronized (lock) {
            this.visible = visible;
        }
        update();
    }

    public void setSink(JsSink sink) {
        synchronized (lock) {
            this.sink = sink;
        }
    }

    public void detachSink(JsSink sink) {
        synchronized (lock) {
            if (this.sink == sink) {
                this.sink = null;
            }
        }
    }

    public void startTracking() {
        synchronized (lock) {
            tracking = true;
        }
        update();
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

    /** Stops tracking and tells the listeners that this tracker can be dropped. */
    protected void untrack() {
        synchronized (lock) {
            tracking = false;
            active = false;
        }
        for (TrackerListener listener : new ArrayList<TrackerListener>(listeners)) {
            listener.onTrackerReleased(this);
        }
    }

    /** The view's state as the engine reads it. */
    protected JSONObject collectViewData(View v) throws JSONException {
        return new JSONObject()
                .put("adUnitId", adUnitInfo.getAdUnitId())
                .put("isVisible", visible && v != null && v.isShown())
                .put("width", v == null ? 0 : v.getWidth())
                .put("height", v == null ? 0 : v.getHeight());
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

    private void update() {
        synchronized (lock) {
            if (!tracking || sink == null || !isReady()) {
                return;
            }
        }
        try {
            updateActiveView(collectViewData(view.withCurrentView().getView()));
        } catch (JSONException e) {
            AdLog.logError("Failure while processing active view data.", e);
        }
    }
}
