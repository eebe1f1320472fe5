/*
 * Callback through which a tracker reports that it has been released.
 */
package unnamed;

public interface TrackerListener {
    void onTrackerReleased(AdTracker tracker);
}
