package unnamed;

/**
 * Stand-in for the ad SDK's handle of a registered tracker (the ad service is not rebuilt).
 */
public interface TrackerHandle {
}
