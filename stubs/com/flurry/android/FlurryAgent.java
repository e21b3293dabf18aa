/*
 * Sends nothing, unlike Flurry, which uploads events.
 */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Flurry analytics (not served here): each event and its parameters are written to
 * the Android log.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.i(TAG, parameters == null ? eventName : eventName + " " + parameters);
    }
}
