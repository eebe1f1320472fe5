package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Builds a screen's banner ad in its container and starts loading it. For premium users the
 * container is hidden and no ad is made.
 */
public class BannerAdBuilder {
    private final Activity activity;
    private String adUnit;
    private boolean hidden;
    private ViewGroup container;

    public BannerAdBuilder(Activity activity) {
        this.activity = activity;
    }

    public BannerAdBuilder setAdUnit(String adUnit) {
        this.adUnit = adUnit;
        return this;
    }

    public BannerAdBuilder setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public BannerAdBuilder setContainer(View container) {
        this.container = (ViewGroup) container;
        return this;
    }

    /**
     * Returns the loading banner, or null when hidden.
     */
    public AdView build() {
        if (hidden) {
            container.setVisibility(View.GONE);
            return null;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnit);
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
        adView.loadAd(AdRequestFactory.createAdRequest());
        return adView;
    }
}
