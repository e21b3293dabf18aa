/*
 * Serves as the failed OpenSnapshotResult that w.createFailedResult builds. It keeps the status
 * passed in and drops the owner reference, so the status is the only information a caller can read
 * from it.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;

/**
 * Carries only a status; getSnapshot(), getConflictId() and getConflictingSnapshot() return null
 * whatever that status is.
 */
final class x implements com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult {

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
    public final Snapshot getSnapshot()
    {
        return null;
    }

    @Override
    public final String getConflictId()
    {
        return null;
    }

    @Override
    public final Snapshot getConflictingSnapshot()
    {
        return null;
    }
}
