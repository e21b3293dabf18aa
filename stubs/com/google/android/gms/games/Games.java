package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Stand-in for the Google Play Games entry point (not served here): Achievements, Leaderboards
 * and saved games (Snapshots), each kept in memory for the process; BaseGamesApiMethodImpl is a
 * Games call on a client, and createFailedResult(status) makes the result it gives on failure.
 */
public final class Games {
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Snapshots Snapshots = new Snapshots();

    private Games() {
    }

    public abstract static class BaseGamesApiMethodImpl<R extends Result> {
        protected BaseGamesApiMethodImpl(GoogleApiClient apiClient) {
        }

        protected abstract R createFailedResult(Status status);
    }
}
