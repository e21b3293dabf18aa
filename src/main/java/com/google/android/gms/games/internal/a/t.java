/*
 * Holds only the Status passed to its constructor and returns it from getStatus; the owner
 * argument is never stored.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class t implements com.google.android.gms.games.snapshot.Snapshots.CommitSnapshotResult {

    private Status a;
    
    t(s owner, Status status)
    {
        a = status;
    }

    @Override
    public final Status getStatus()
    {
        return a;
    }
}
