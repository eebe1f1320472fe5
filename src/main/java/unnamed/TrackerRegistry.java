/*
 * Registry of tracker handles keyed by string id, with lookup and clearing.
 */
package unnamed;

public interface TrackerRegistry {
    void clearTrackers();
    void registerTracker(String id, TrackerHandle handle);
    TrackerHandle findTracker(String id);
}
