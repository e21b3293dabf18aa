/*
 * Posts a filled interstitial; AdColony itself may report no fill.
 */
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdColony entry point (ads are not served here, no network):
 * requestInterstitial(zoneId, listener) requests an interstitial; the request always fills,
 * reported later on the main looper.
 */
public final class AdColony {
    private AdColony() {
    }

    public static boolean requestInterstitial(String zoneId, final AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            }
        });
        return true;
    }
}
