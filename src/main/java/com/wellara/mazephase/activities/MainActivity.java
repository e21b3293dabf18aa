/*
 * The main game activity, which fills the shared GamesActivity hooks with this game's saved-game,
 * achievement and leaderboard handling. resetState clears the saved flags and re-applies the
 * achievement ids. loadProgress fetches achievements through the API client and offers each one
 * for unlocking. submitScores sends the stored high score to the high-score leaderboard, and
 * getLeaderboardId resolves that leaderboard's id from the same string resource.
 */
package com.wellara.mazephase.activities;

import android.os.Bundle;

import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.game.AchievementChecker;
import com.wellara.sharedlibrary.activity.GamesActivity;
import com.wellara.sharedlibrary.controllers.AchievementsController;
import com.wellara.sharedlibrary.controllers.LeaderboardsController;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.ResourceUtils;

import java.util.List;

public class MainActivity extends GamesActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        // This is assigned before super.onCreate, so the field is already set when the base
        // class's onCreate runs.
        savedGamesController = App.getComponent().getSavedGameController();
        super.onCreate(savedInstanceState);

        Logger.verbose(tag, Logger.LogCategory.LIFECYCLE, "Launched game");
        setContentView(R.layout.activity_main);
    }

    @Override protected void resetState() {
        // reset() re-applies ButtonIds.achievementIds as the achievement ids.
        App.getComponent().getSavedGameController().resetFlags();
        App.getComponent().getAchievements().reset();
    }

    @Override protected void loadProgress() {
        final AchievementChecker checker = App.getComponent().getAchievements();
        checker.loadAchievements(getApiClient()
                , new AchievementsController
                        .OnAchievementsLoadedListener() {
                    @Override public void onAchievementsLoaded(List<AchievementsController.AchievementEntry> achievements) {
                        // Every loaded entry is offered to unlockAchievement by its type; in
                        // AchievementChecker those types are the string resource ids that
                        // canUnlock switches on.
                        for (AchievementsController.AchievementEntry nextAchievement : achievements)
                            checker.unlockAchievement(MainActivity.this, nextAchievement.getType());
                    }
                });
    }

    @Override protected void submitScores() {
        // The score sent is the profile's stored high score, not the score of the round just
        // played.
        LeaderboardsController.submitScore(MainActivity.this, R.string.leaderboard_highscore,
                App.getComponent().getGameProgress().getHighScore());
    }

    @Override protected String getLeaderboardId() {
        return ResourceUtils.getContextString(this, R.string.leaderboard_highscore);
    }
}
