package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMob interstitial (ads are not served here, no network): a load succeeds
 * and reports loaded; showing opens, then closes. Listener calls come later on the main looper,
 * as with the real SDK.
 */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Loads an ad. */
    public void loadAd(AdRequest request) {
        // The load always succeeds here. The real SDK can call onAdFailedToLoad instead, which
        // this stub never does.
        post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** Shows the loaded ad. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        });
        // The ad closes right after it opens, with no user action. The real interstitial closes
        // only when the user dismisses it.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    /** Runs r later on the main looper, where the SDK calls back. */
    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
