package com.google.android.gms.ads.internal.formats;

import android.view.View;

/**
 * Stand-in for the internal Google Mobile Ads native-ad form the ad-tracker files in unnamed/
 * name (the ad service is not rebuilt; the SDK's own shortened names are kept).
 */
public interface zzh {
    /** The form's view. */
    View zzdS();
}
