package com.google.android.gms.common;

/**
 * Stand-in for Play services' status codes (play-services-base does not merge beside the support
 * library here).
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
