/*
 * Builds an empty request.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request (ads are not served here): a request with no targeting,
 * built with new Builder().build().
 */
public class AdRequest {
    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
