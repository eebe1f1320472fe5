package com.google.android.gms.ads.internal.util.client;

/**
 * Stand-in for an internal Google Mobile Ads type the ad-tracker files in unnamed/ name (the ad
 * service is not rebuilt): carries nothing.
 */
public class VersionInfoParcel {
}
