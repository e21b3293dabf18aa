package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Games leaderboards (not served here): the best score submitted is
 * kept in memory per leaderboard for the process; the leaderboard screen is an Intent the
 * activity starts, carrying the leaderboard id and the best score kept.
 */
public final class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final String EXTRA_BEST_SCORE = "best_score";
    static final int STATUS_SIGN_IN_REQUIRED = 4;

    private static final Map<String, Long> bestScores = new HashMap<>();

    public static final class SubmitScoreResult implements Result {
        private final Status status;

        SubmitScoreResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    /** Submits a score; a leaderboard keeps its best. */
    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        if (!client.isConnected()) {
            return new PendingResult<>(new SubmitScoreResult(new Status(STATUS_SIGN_IN_REQUIRED)));
        }
        synchronized (bestScores) {
            Long best = bestScores.get(leaderboardId);
            // A higher score always wins here. A real leaderboard follows its configured sort
            // order, which may keep the lower score.
            if (best == null || score > best) {
                bestScores.put(leaderboardId, score);
            }
        }
        return new PendingResult<>(new SubmitScoreResult(new Status(Status.SUCCESS)));
    }

    /** The screen of one leaderboard. */
    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        // The id and best score travel as extras on a bare action. The real intent opens the Play
        // Games leaderboard screen and carries no best-score extra.
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        synchronized (bestScores) {
            Long best = bestScores.get(leaderboardId);
            if (best != null) {
                intent.putExtra(EXTRA_BEST_SCORE, best.longValue());
            }
        }
        return intent;
    }
}
