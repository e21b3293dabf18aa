/*
 * Sends nothing, unlike Crashlytics, which uploads reports.
 */
package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics crash reporting (not served here): log lines and exceptions are
 * written to the Android log.
 */
public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
