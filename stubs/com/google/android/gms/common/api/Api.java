package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

/**
 * Stand-in for the Google Play services api description (not served here): AbstractClientBuilder
 * builds an api's Client for a connection with the api's options; getPriority() is the
 * builder's priority.
 */
public final class Api {
    private Api() {
    }

    public abstract static class AbstractClientBuilder<T extends Client, O> {
        public abstract int getPriority();

        public abstract T buildClient(Context context, Looper looper, ClientSettings settings, O options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }

    /** A client of one api. */
    public interface Client {
    }
}
