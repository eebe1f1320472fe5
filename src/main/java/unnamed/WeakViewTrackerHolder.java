/*
 * Holds a view and its ad unit weakly, so tracking keeps neither alive; AdTrackerManager wraps
 * each view-based request in one of these. It is stale once either referent is collected.
 * withCurrentView copies both into a ViewTrackerHolder with strong references, either of which may
 * be null.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public class WeakViewTrackerHolder implements TrackedView {
    private final WeakReference<View> viewRef;
    private final WeakReference<AdUnitInfo> adUnitInfoRef;

    public WeakViewTrackerHolder(View view, AdUnitInfo adUnitInfo) {
        this.viewRef = new WeakReference<View>(view);
        this.adUnitInfoRef = new WeakReference<AdUnitInfo>(adUnitInfo);
    }

    @Override
    public View getView() {
        return viewRef.get();
    }

    @Override
    public boolean isStale() {
        return viewRef.get() == null || adUnitInfoRef.get() == null;
    }

    @Override
    public TrackedView withCurrentView() {
        return new ViewTrackerHolder(viewRef.get(), adUnitInfoRef.get());
    }
}
