package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

abstract class w extends com.google.android.gms.games.a_2.b {

    w(com.google.android.gms.common.api.GoogleApiClient apiClient)
    {
        super(apiClient);
    }

    /**
     * Wraps the status in an x, which carries no snapshot or string.
     */
    @Override
    public final com.google.android.gms.common.api.Result b(Status status)
    {
        return new x(this, status);
    }
}
