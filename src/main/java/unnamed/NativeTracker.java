/*
 * Tracks an ad through a sink obtained asynchronously from the environment's process queue. The
 * constructor queues the initial view data, then an activation step. Activation sets ready,
 * attaches the sink and starts tracking, or untracks on failure. Later updates and the detach on
 * untrack are queued the same way.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import org.json.JSONException;
import org.json.JSONObject;

@KeepAnnotation
public class NativeTracker extends AdTracker {

    private ProcessQueue jsEngine;
    /**
     * Set true by ActivateCallback; until then isReady reports false.
     */
    boolean ready;

    public NativeTracker(
            Context context,
            AdSizeParcel size,
            AdUnitInfo adRequest,
            VersionInfoParcel versionInfo,
            TrackedView view,
            AdEnvironment settings) {
        super(context, size, adRequest, versionInfo, view);
        this.jsEngine = settings.getProcessQueue();

        try {
            // A JSONException while building the data skips the initial step silently, while other
            // runtime failures are logged; activation is queued either way.
            JSONObject initialData = collectViewData(view.withCurrentView().getView());
            jsEngine.enqueue(new InitialJsonCallback(this, initialData), new EmptyFailureCallback(this));
        } catch (JSONException je){
            //noop
        } catch(RuntimeException re){
            AdLog.logError("Failure while processing active view data.", re);
        }

        jsEngine.enqueue(new ActivateCallback(this), new FailureCallback(this));
        AdLog.logInfo("Tracking ad unit: " + adUnitInfo.getAdUnitId());
    }

    @Override
    protected void updateActiveView(JSONObject data) {
        jsEngine.enqueue(
            new UpdateViewCallback(this, data),
            new DefaultFailureCallback());
    }

    @Override
    protected boolean isReady(){
        return ready;
    }

    @Override
    protected void untrack() {
        synchronized (lock) {
            super.untrack();
            jsEngine.enqueue(
                new DetachSinkCallback(this),
                new DefaultFailureCallback());
            // Processes the queue while still holding the lock, after the detach step has been
            // queued.
            jsEngine.process();
        }
    }
}
