package com.chartboost.sdk;

import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Chartboost rewarded videos (ads are not served here, no network): a(location)
 * whether one is cached, b(location) caches one (always succeeds), c(location) shows it: shown,
 * rewarded, closed. Events go to the delegate installed with a_2.a, later on the main looper.
 */
public final class Chartboost {
    static volatile b_2 delegate;
    private static final Set<String> cached = new HashSet<>();

    private Chartboost() {
    }

    public static boolean a(String location) {
        synchronized (cached) {
            return cached.contains(location);
        }
    }

    public static void b(final String location) {
        if (delegate != null && !delegate.a(location)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (cached) {
                    cached.add(location);
                }
                if (delegate != null) {
                    delegate.c(location);
                }
            }
        });
    }

    public static void c(final String location) {
        boolean had;
        synchronized (cached) {
            had = cached.contains(location);
        }
        if (!had) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.a(location, CBError.CBImpressionError.NO_AD_FOUND);
                    }
                }
            });
            return;
        }
        if (delegate != null && !delegate.b(location)) {
            return;
        }
        synchronized (cached) {
            cached.remove(location);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.g(location);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.d(location);
                    delegate.e(location);
                }
            }
        });
    }

    /** Runs r later on the main looper, where the SDK calls back. */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
