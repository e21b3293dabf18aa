package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services pending result (not served here). The stand-in calls
 * are served from memory and finish when made, so await() returns the result at once.
 */
public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Waits for the call to finish and returns its result. */
    public R await() {
        // This returns at once on any thread. The real await() blocks and may not be called on the
        // main thread.
        return result;
    }
}
