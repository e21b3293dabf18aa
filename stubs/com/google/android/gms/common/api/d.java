package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Stand-in for the Google Play services api client base (not served here), with its
 * connection callbacks (b) and connection-failed listener (c). GoogleApiClient is the one used.
 */
public abstract class d {
    /** Whether the client is connected. */
    public abstract boolean d();

    public interface b {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** The stand-in client never fails to connect, so nothing is reported here. */
    public interface c {
    }
}
