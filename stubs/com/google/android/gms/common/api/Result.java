package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services call result (not served here): every result carries
 * its status, read with getStatus().
 */
public interface Result {
    Status getStatus();
}
