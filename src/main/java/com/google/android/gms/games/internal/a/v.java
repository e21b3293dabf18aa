/*
 * A load-snapshots result that stores only a status; release() has an empty body, and the owner
 * given to the constructor is not kept.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class v implements com.google.android.gms.games.snapshot.Snapshots.LoadSnapshotsResult {

    private Status a;
    
    v(u owner, Status status)
    {
        a = status;
    }

    @Override
    public final void release()
    {
    }

    @Override
    public final Status getStatus()
    {
        return a;
    }
}
