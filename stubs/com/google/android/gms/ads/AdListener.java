/*
 * Callbacks with empty default bodies.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener (ads are not served here): onAdLoaded, onAdFailedToLoad,
 * onAdOpened, onAdClosed and onAdLeftApplication. Each does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
