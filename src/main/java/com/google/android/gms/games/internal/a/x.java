package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;

/**
 * Carries only a status; c(), d() and e() return null whatever that status is.
 */
final class x implements com.google.android.gms.games.snapshot.c.c_2 {

    private Status a;
    
    x(w owner, Status status)
    {
        a = status;
    }

    @Override
    public final Status getStatus()
    {
        return a;
    }

    @Override
    public final Snapshot c()
    {
        return null;
    }

    @Override
    public final String d()
    {
        return null;
    }

    @Override
    public final Snapshot e()
    {
        return null;
    }
}
