package unnamed;

/**
 * Stand-in for the ad SDK's default failure callback (the ad service is not rebuilt): logs the
 * failure.
 */
public class DefaultFailureCallback implements FailureHandler {
    @Override
    public void onFailure() {
        AdLog.logError("Ad engine task failed.", null);
    }
}
