package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Google Play Games snapshot commit call (not served here): on failure it
 * gives a t, which carries only the status.
 */
abstract class s extends com.google.android.gms.games.a_2.b {

    s(com.google.android.gms.common.api.GoogleApiClient apiClient)
    {
        super(apiClient);
    }

    @Override
    public final com.google.android.gms.common.api.Result b(Status status)
    {
        return new t(this, status);
    }
}
