package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

abstract class u extends com.google.android.gms.games.a_2.b {

    /**
     * Wraps the given status in a v; no other state is carried.
     */
    @Override
    public final com.google.android.gms.common.api.Result b(Status status)
    {
        return new v(this, status);
    }

    protected u()
    {
        // Passes null to the superclass in place of an api client.
        super(null);
    }
}
