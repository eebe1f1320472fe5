package unnamed;

/**
 * Stand-in for the ad SDK's description of one ad unit on screen (the ad service is not rebuilt).
 */
public class AdUnitInfo {
    public TrackedView viewSource;
    private String adUnitId;

    public String getAdUnitId() {
        return adUnitId;
    }
}
