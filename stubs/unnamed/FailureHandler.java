package unnamed;

/**
 * Stand-in for the ad SDK's failure callback of a queued engine task (the ad service is not
 * rebuilt).
 */
public interface FailureHandler {
    void onFailure();
}
