package unnamed;

import com.google.android.gms.ads.AdRequest;

/**
 * Makes the request that banner and interstitial ads load with.
 */
public class AdRequestFactory {

    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
}
