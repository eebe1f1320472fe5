package unnamed;

/**
 * Stand-in for the ad SDK's description of one ad unit on screen (the ad service is not rebuilt).
 */
public class AdUnitInfo {
    public final TrackedView viewSource;
    private final String adUnitId;

    public AdUnitInfo(String adUnitId, TrackedView viewSource) {
        this.adUnitId = adUnitId;
        this.viewSource = viewSource;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
