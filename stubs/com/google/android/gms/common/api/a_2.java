package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.bb;

/**
 * Stand-in for the Google Play services api description (not served here): b builds an api's
 * client (f) for a connection; a() is the builder's priority.
 */
public final class a_2 {
    private a_2() {
    }

    public abstract static class b {
        public abstract int a();

        public abstract f a(Context context, Looper looper, bb settings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }

    /** A client of one api. */
    public interface f {
    }
}
