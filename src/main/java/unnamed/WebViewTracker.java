/*
 * Tracks an ad through a sink supplied up front. Unlike the queued NativeTracker, it attaches the
 * sink, starts tracking and clears the active flag directly in its constructor, and isReady always
 * returns true. Updates are emitted straight to the sink, and untrack detaches it under the lock.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import org.json.JSONObject;

@KeepAnnotation
public class WebViewTracker extends AdTracker {

    private final JsSink webView;

    public WebViewTracker(
            Context context,
            AdSizeParcel size,
            AdUnitInfo adRequest,
            VersionInfoParcel versionInfo,
            TrackedView view,
            JsSink webView) {
              
        super(context, size, adRequest, versionInfo, view);
        this.webView = webView;

        setSink(this.webView);
        startTracking();
        setActive(false);

        AdLog.logInfo("Tracking ad unit: " + adUnitInfo.getAdUnitId());
    }

    @Override
    protected void updateActiveView(JSONObject data) {
        webView.emit("AFMA_updateActiveView", data);
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected void untrack() {
        synchronized (lock) {
            super.untrack();
            detachSink(webView);
        }
    }

    /**
     * Pausing fully untracks this tracker and detaches its sink.
     */
    @Override
    public void pause() {
        untrack();
    }

}
