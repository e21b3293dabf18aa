/*
 * A base class for open-snapshot calls bound to the given GoogleApiClient; on failure,
 * createFailedResult wraps the status in an x, whose snapshot and conflict getters give null.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

abstract class w extends Games.BaseGamesApiMethodImpl<Snapshots.OpenSnapshotResult> {

    w(com.google.android.gms.common.api.GoogleApiClient apiClient)
    {
        super(apiClient);
    }

    @Override
    public final Snapshots.OpenSnapshotResult createFailedResult(Status status)
    {
        return new x(this, status);
    }
}
