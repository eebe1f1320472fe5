package unnamed;

/**
 * Stand-in for the ad SDK's settings handed to native trackers (the ad service is not rebuilt).
 */
public interface AdEnvironment {
    ProcessQueue getProcessQueue();
}
