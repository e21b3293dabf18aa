/*
 * Submits a score to a Google Play Games leaderboard through a static helper. The checks run on
 * the caller's thread: the context must be a GamesActivity and its client must be connected,
 * otherwise the method logs and returns. The leaderboard id is then resolved from a string
 * resource, and the blocking submit runs on the task runner. The outcome is only logged.
 */
package com.wellara.sharedlibrary.controllers;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.activity.GamesActivity;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.ResourceUtils;

public class LeaderboardsController {

    public static void submitScore(Context context, int leaderboardId, long score) {
        if (!(context instanceof GamesActivity)) {
            Logger.warn("LeaderboardsController", Logger.LogCategory.OTHER, "The context given for submitting leaderboards score is not a BaseGameMainActivity");
            return;
        }

        // get google api client
        final GoogleApiClient client = ((GamesActivity) context).getApiClient();
        // There is no retry or queue, so a score submitted before the client connects is dropped.
        if (!client.isConnected()) {
            Logger.debug("LeaderboardsController", Logger.LogCategory.OTHER, "Google Api Client is not connected yet. Cannot submit score to leaderboard");
            return;
        }

        // Resolved before queuing, so the background task does not need the context; this string
        // is the leaderboard id sent to Games.
        final String leaderboardName = ResourceUtils.getContextString(context, leaderboardId);
        SdkBootstrap.getAppComponent().getTaskRunner().execute(new Runnable() {
            @Override
            public void run() {
                Logger.verbose("LeaderboardsController", Logger.LogCategory.OTHER, "Attempting to submit score to leaderboard: " + leaderboardName);

                // submit score
                Leaderboards.SubmitScoreResult result = Games.Leaderboards.submitScoreImmediate(client, leaderboardName,
                        score).await();

                // check result
                if (!result.getStatus().isSuccess()) {
                    // A failure is only logged; the caller is not told that the score was lost.
                    Logger.warn("LeaderboardsController", Logger.LogCategory.OTHER, "Error in submitting score to leaderboard " + leaderboardName + ", status = " + result.getStatus());
                }
                else {
                    Logger.verbose("LeaderboardsController", Logger.LogCategory.OTHER, "Leaderboard " + leaderboardName + " successfully submitted score of " + score);
                }
            }
        });
    }
}
