/*
 * Source of a tracked view, with a staleness check and a current-view snapshot.
 */
package unnamed;

import android.view.View;

public interface TrackedView {
    View getView();
    boolean isStale();
    TrackedView withCurrentView();
}
