package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Stand-in for the Google Play Games snapshot commit call (not served here): on failure it
 * gives a t, which carries only the status.
 */
abstract class s extends Games.BaseGamesApiMethodImpl<Snapshots.CommitSnapshotResult> {

    s(com.google.android.gms.common.api.GoogleApiClient apiClient)
    {
        super(apiClient);
    }

    @Override
    public final Snapshots.CommitSnapshotResult createFailedResult(Status status)
    {
        return new t(this, status);
    }
}
