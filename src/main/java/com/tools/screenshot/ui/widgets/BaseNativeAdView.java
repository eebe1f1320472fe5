/*
 * Subclasses supply the ad's views; this class only starts a load and reacts to its outcome.
 * loadAd creates a NativeAd with the current placement id, so setPlacementId has to come before
 * it. The ad calls back into this view, which sets its own visibility and then forwards the same
 * call to the stored listener.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * A native ad card: loads an Audience Network ad for its placement and hands the outcome on to the
 * screen's listener; the card is hidden when no ad comes.
 */
public abstract class BaseNativeAdView extends FrameLayout implements AdListener {

    private String placementId;
    /**
     * May be null; each callback checks it before forwarding.
     */
    private AdListener listener;

    public BaseNativeAdView(Context context) {
        super(context);
    }

    public BaseNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract TextView getActionView();

    public abstract LinearLayout getAdChoicesViewContainer();

    public abstract TextView getBodyView();

    public abstract ImageView getIconView();

    public abstract TextView getTitleView();

    /**
     * No cover image by default; subclasses with one override this.
     */
    public ImageView getCoverImage() {
        return null;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Setting a listener also starts a load at once, so each call loads a new ad.
     */
    public void setAdListener(AdListener listener) {
        loadAd(listener);
    }

    public void loadAd(AdListener listener) {
        this.listener = listener;
        // The NativeAd is not kept in a field; a new one is made on every load, with a null id if
        // none was set.
        NativeAd nativeAd = new NativeAd(getContext(), getPlacementId());
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Hiding first keeps an empty card off the screen even when no listener is set.
        setVisibility(GONE);
        if (listener != null) listener.onError(ad, adError);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        setVisibility(VISIBLE);
        if (listener != null) listener.onAdLoaded(ad);
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (listener != null) listener.onAdClicked(ad);
    }
}
