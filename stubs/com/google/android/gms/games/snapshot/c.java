package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for the Google Play Games saved-games result types (not served here): a_2 a commit
 * result, b a result to release, c_2 an open result (snapshot c(), conflict id d(), conflicting
 * snapshot e()). Snapshots' own results are of these types.
 */
public final class c {
    private c() {
    }

    public interface a_2 extends Result {
    }

    public interface b extends Result {
        void a();
    }

    public interface c_2 extends Result {
        Snapshot c();

        String d();

        Snapshot e();
    }
}
