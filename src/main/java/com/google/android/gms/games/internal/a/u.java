/*
 * A base class for load-snapshots calls whose failed result is a v holding just the failing
 * status; the constructor passes a null client to the superclass.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

abstract class u extends Games.BaseGamesApiMethodImpl<Snapshots.LoadSnapshotsResult> {

    @Override
    public final Snapshots.LoadSnapshotsResult createFailedResult(Status status)
    {
        return new v(this, status);
    }

    protected u()
    {
        super(null);
    }
}
