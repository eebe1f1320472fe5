/*
 * Callback that receives a tracker together with a visibility flag.
 */
package unnamed;

public interface TrackerStateListener {
    public void onTrackerState(AdTracker tracker, boolean visibility);
}
