package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for an AdColony interstitial (ads are not served here): a() shows it (opened, then
 * closed, later on the main looper); d() tells it has expired, which a shown ad has.
 */
public final class g {
    private final h listener;
    private boolean expired;

    g(h listener) {
        this.listener = listener;
    }

    public void a() {
        if (expired) {
            return;
        }
        expired = true;
        final g ad = this;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.b(ad);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.c(ad);
            }
        });
    }

    public boolean d() {
        return expired;
    }
}
