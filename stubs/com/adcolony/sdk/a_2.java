package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdColony entry point (ads are not served here, no network): a(zoneId,
 * listener) requests an interstitial; the request always fills, reported later on the main
 * looper.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(String zoneId, final h listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(listener));
            }
        });
    }
}
