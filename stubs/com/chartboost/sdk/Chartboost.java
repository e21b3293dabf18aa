/*
 * Tracks cached locations in a set locked on itself. Caching adds a location on the main looper
 * and always succeeds, unlike Chartboost, which fetches ads over the network. Showing removes the
 * location, so each cache serves one show.
 */
package com.chartboost.sdk;

import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Chartboost interstitials (ads are not served here, no network):
 * hasInterstitial(location) whether one is cached, cacheInterstitial(location) caches one (always
 * succeeds), showInterstitial(location) shows it: displayed, dismissed, closed. Events go to the
 * delegate installed with setDelegate, later on the main looper.
 */
public final class Chartboost {
    private static volatile ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();

    private Chartboost() {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static boolean hasInterstitial(String location) {
        synchronized (cached) {
            return cached.contains(location);
        }
    }

    public static void cacheInterstitial(final String location) {
        if (delegate != null && !delegate.shouldRequestInterstitial(location)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (cached) {
                    cached.add(location);
                }
                if (delegate != null) {
                    delegate.didCacheInterstitial(location);
                }
            }
        });
    }

    public static void showInterstitial(final String location) {
        boolean had;
        synchronized (cached) {
            had = cached.contains(location);
        }
        if (!had) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                    }
                }
            });
            return;
        }
        if (delegate != null && !delegate.shouldDisplayInterstitial(location)) {
            return;
        }
        synchronized (cached) {
            cached.remove(location);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didDisplayInterstitial(location);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didDismissInterstitial(location);
                    delegate.didCloseInterstitial(location);
                }
            }
        });
    }

    /** Runs r later on the main looper, where the SDK calls back. */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
