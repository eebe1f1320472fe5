/*
 * Keeps one tracker per ad unit key and routes lifecycle commands to it. Each getTracker variant
 * wraps its view in a weak holder and passes it to getOrCreateTracker. That method reuses an
 * active tracker or builds a new one and subscribes the manager to its release. When a tracker
 * reports release while inactive, the manager drops it from both collections. All map and list
 * access goes through one lock.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.formats.zzh;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

@KeepAnnotation
public class AdTrackerManager implements TrackerListener {
    /**
     * Guards trackers and trackerList; every method that touches them synchronizes on it.
     */
    private final Object lock = new Object();
    private final Context context;
    private final VersionInfoParcel versionInfo;
    private final AdEnvironment settings;

    public AdTrackerManager(Context context, VersionInfoParcel versionInfo, AdEnvironment settings) {
        // Stores the application context, so the manager does not hold on to the caller's context.
        this.context = context.getApplicationContext();
        this.versionInfo = versionInfo;
        this.settings = settings;
    }

    /**
     * Keys are held weakly, so an entry disappears once its AdUnitInfo is otherwise unreachable;
     * lookups rely on AdUnitInfo equality.
     */
    private final WeakHashMap<AdUnitInfo, AdTracker> trackers = new WeakHashMap<AdUnitInfo, AdTracker>();
    /**
     * Holds each created tracker strongly until onTrackerReleased removes it, even if its map key
     * has been collected.
     */
    private final ArrayList<AdTracker> trackerList = new ArrayList<AdTracker>();

    public AdTracker getTracker(AdSizeParcel size, AdUnitInfo request){
        return getTrackerForView(size, request, request.viewSource.getView());
    }

    /**
     * A tracker is reused only while isTrackerActive reports it active; an inactive one for the
     * same request is replaced in the map by a fresh tracker. A non-null webView selects
     * WebViewTracker; otherwise NativeTracker takes its queue from settings.
     */
    public AdTracker getOrCreateTracker(AdSizeParcel size, AdUnitInfo request, TrackedView view, JsSink webView){
        AdTracker result;
        synchronized (lock) {
            if(isTrackerActive(request)){
                result = trackers.get(request);
            } else {
                if(webView != null){
                    result = new WebViewTracker(context, size, request, versionInfo, view, webView);
                } else {
                    result = new NativeTracker(context, size, request, versionInfo, view, settings);
                }
                result.addListener(this);
                trackers.put(request, result);
                trackerList.add(result);
            }
        }
        return result;
    }

    public AdTracker getTrackerForView(AdSizeParcel size, AdUnitInfo adRequest, View view){
        return getOrCreateTracker(size, adRequest, new WeakViewTrackerHolder(view, adRequest), null);
    }

    public AdTracker getTrackerForViewWithListener(AdSizeParcel size, AdUnitInfo trackable, View view, JsSink webView){
        return getOrCreateTracker(size, trackable, new WeakViewTrackerHolder(view, trackable), webView);
    }
    
    public AdTracker getTrackerForForm(AdSizeParcel size, AdUnitInfo request, zzh form){
        return getOrCreateTracker(size, request, new WeakFormViewHolder(form), null);
    }

    @Override
    public void onTrackerReleased(AdTracker tracker) {
        synchronized (lock) {
            // A release reported by a tracker that is still active is ignored, so it stays
            // registered.
            if (!tracker.isActive()) {
                trackerList.remove(tracker);

                // Removes every map entry whose value is this exact instance, compared by identity
                // rather than equals.
                Iterator<Map.Entry<AdUnitInfo, AdTracker>> it = trackers.entrySet().iterator();
                while (it.hasNext()) {
                    if (it.next().getValue() == tracker) {
                        it.remove();
                    }
                }
            }
        }
    }

    public boolean isTrackerActive(AdUnitInfo trackable) {
        synchronized (lock) {
            AdTracker tracker = trackers.get(trackable);
            return tracker != null && tracker.isActive();
        }
    }

    /**
     * Pause, resume, stop and destroy below all do nothing when no tracker is registered for the
     * ad unit.
     */
    public void pauseTracker(AdUnitInfo trackable) {
        synchronized (lock) {
            AdTracker tracker = trackers.get(trackable);
            if (tracker != null) {
                tracker.pause();
            }
        }
    }

    public void resumeTracker(AdUnitInfo trackable) {
        synchronized (lock) {
            AdTracker tracker = trackers.get(trackable);
            if (tracker != null) {
                tracker.resume();
            }
        }
    }

    public void stopTracker(AdUnitInfo trackable) {
        synchronized (lock) {
            AdTracker tracker = trackers.get(trackable);
            if (tracker != null) {
                tracker.stop();
            }
        }
    }

    public void destroyTracker(AdUnitInfo trackable) {
        synchronized (lock) {
            AdTracker tracker = trackers.get(trackable);
            if (tracker != null) {
                tracker.destroy();
            }
        }
    }
}
