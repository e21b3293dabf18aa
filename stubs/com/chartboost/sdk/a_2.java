package com.chartboost.sdk;

/**
 * Stand-in for the Chartboost setup (ads are not served here): a(delegate) installs the delegate
 * that hears every Chartboost event.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(b_2 delegate) {
        Chartboost.delegate = delegate;
    }
}
