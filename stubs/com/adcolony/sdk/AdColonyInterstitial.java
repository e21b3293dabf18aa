/*
 * Showing posts open, then close at once, unlike AdColony, where closing waits for the viewer.
 */
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for an AdColony interstitial (ads are not served here): show() shows it (opened, then
 * closed, later on the main looper) and tells whether it did; isExpired() tells it has expired,
 * which a shown ad has.
 */
public final class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        final AdColonyInterstitial ad = this;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(ad);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onClosed(ad);
            }
        });
        return true;
    }

    public boolean isExpired() {
        return expired;
    }
}
