/*
 * Strongly holds a view and its ad unit, as the snapshot WeakViewTrackerHolder produces; stale
 * when either is null, and its own current snapshot.
 */
package unnamed;

import android.view.View;

public class ViewTrackerHolder implements TrackedView {
    private final View view;
    private final AdUnitInfo adUnitInfo;

    public ViewTrackerHolder(View view, AdUnitInfo adUnitInfo) {
        this.view = view;
        this.adUnitInfo = adUnitInfo;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isStale() {
        return adUnitInfo == null || view == null;
    }

    @Override
    public TrackedView withCurrentView() {
        return this;
    }
}
