/*
 * Static helpers that report game moments: each reads current state, turns it into strings in a
 * HashMap and passes an event name plus that map to the inherited logEvent. Round data (stage
 * name, score text, stars earned in the round, star total) comes from the GameProgress held by
 * App's component. Timer values come from SdkBootstrap's component: the tracker_round counter in
 * milliseconds, the player's total active time and the active-time tracker. retry,
 * openStageSelector and closeStageSelector pass null instead of a map. Every helper that reads
 * getCurrentStage() needs a current stage, since its name is read directly.
 */
package com.wellara.mazephase.analytics;

import com.wellara.mazephase.App;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.utils.AnalyticsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AnalyticsEvents extends AnalyticsUtils {

    public static void tutorialCompleted() {
        Map<String, String> args = new HashMap<>();
        // The timestamp key holds the player's accumulated active time from player settings, not a
        // clock time, and it has this meaning in every event below.
        args.put("timestamp", String.valueOf(SdkBootstrap.getAppComponent().getPlayerSettings().getTotalActiveTime()));
        logEvent("tutorial_completed", args);
    }

    public static void startGame() {
        GameProgress progress = App.getComponent().getGameProgress();
        Map<String, String> args = new HashMap<>();
        // Carries the stage name and the preformatted star and high-score texts. It has no timer
        // values, unlike the in-round events below.
        args.put("name", progress.getCurrentStage().name);
        args.put("total_stars", progress.getStarsText());
        args.put("high_score", progress.getHighScoreText());

        logEvent("start_game", args);
    }

    public static void collectedStar() {
        GameProgress progress = App.getComponent().getGameProgress();
        Map<String, String> args = new HashMap<>();
        args.put("name", progress.getCurrentStage().name);
        args.put("stars_earned_in_round", String.valueOf(progress.getTracker().getStarsEarned()));
        args.put("total_stars", progress.getStarsText());
        // time_spent is read from the active-time tracker's tracker_round counter, in
        // milliseconds.
        args.put("time_spent", String.valueOf(SdkBootstrap.getAppComponent().getActiveTimeTracker().getCounter("tracker_round", TimeUnit.MILLISECONDS)));
        args.put("timestamp", String.valueOf(SdkBootstrap.getAppComponent().getPlayerSettings().getTotalActiveTime()));

        logEvent("collected_star", args);
    }

    public static void passedWall() {
        GameProgress progress = App.getComponent().getGameProgress();
        Map<String, String> args = new HashMap<>();
        args.put("name", progress.getCurrentStage().name);
        // Sends the same fields as collected_star plus the current score text. lose below sends
        // exactly this set.
        args.put("score", progress.getScoreText());
        args.put("stars_earned_in_round", String.valueOf(progress.getTracker().getStarsEarned()));
        args.put("total_stars", progress.getStarsText());
        args.put("time_spent", String.valueOf(SdkBootstrap.getAppComponent().getActiveTimeTracker().getCounter("tracker_round", TimeUnit.MILLISECONDS)));
        args.put("timestamp", String.valueOf(SdkBootstrap.getAppComponent().getPlayerSettings().getTotalActiveTime()));
        logEvent("passed_wall", args);
    }

    public static void lose() {
        GameProgress progress = App.getComponent().getGameProgress();
        Map<String, String> args = new HashMap<>();
        args.put("name", progress.getCurrentStage().name);
        args.put("score", progress.getScoreText());
        args.put("stars_earned_in_round", String.valueOf(progress.getTracker().getStarsEarned()));
        args.put("total_stars", progress.getStarsText());
        args.put("time_spent", String.valueOf(SdkBootstrap.getAppComponent().getActiveTimeTracker().getCounter("tracker_round", TimeUnit.MILLISECONDS)));
        args.put("timestamp", String.valueOf(SdkBootstrap.getAppComponent().getPlayerSettings().getTotalActiveTime()));
        logEvent("lose", args);
    }

    public static void newHighScore() {
        Map<String, String> args = new HashMap<>();
        args.put("high_score", App.getComponent().getGameProgress().getHighScoreText());
        args.put("timestamp", String.valueOf(SdkBootstrap.getAppComponent().getPlayerSettings().getTotalActiveTime()));
        // session_time comes from the active-time tracker's getActiveTime and is separate from the
        // accumulated timestamp value.
        args.put("session_time", String.valueOf(SdkBootstrap.getAppComponent().getActiveTimeTracker().getActiveTime()));
        logEvent("new_high_score", args);
    }

    public static void paidToContinueStage(StageConfig stage) {
        Map<String, String> args = new HashMap<>();
        args.put("name", stage.name);
        // The stage passed in supplies the name and its cost as value, not the current stage held
        // by GameProgress.
        args.put("value", String.valueOf(stage.cost));
        args.put("timestamp", String.valueOf(SdkBootstrap.getAppComponent().getPlayerSettings().getTotalActiveTime()));
        args.put("session_time", String.valueOf(SdkBootstrap.getAppComponent().getActiveTimeTracker().getActiveTime()));
        logEvent("paid_to_continue_stage", args);
    }

    public static void retry() {
        // No extra fields: null is passed as the argument map.
        logEvent("retry", null);
    }

    public static void openStageSelector() {
        logEvent("open_stage_selector", null);
    }

    public static void closeStageSelector() {
        logEvent("close_stage_selector", null);
    }

    public static void purchaseStage(StageConfig stage) {
        Map<String, String> args = new HashMap<>();
        args.put("name", stage.name);
        args.put("value", String.valueOf(stage.cost));
        // total_stars is read when this call runs. Whether it already reflects the cost depends on
        // whether the caller logs before or after the stars are spent.
        args.put("total_stars", App.getComponent().getGameProgress().getStarsText());
        args.put("timestamp", String.valueOf(SdkBootstrap.getAppComponent().getPlayerSettings().getTotalActiveTime()));
        logEvent("purchase_stage", args);
    }

    public static void advancedToStage(StageConfig stage) {
        GameProgress progress = App.getComponent().getGameProgress();
        Map<String, String> args = new HashMap<>();
        args.put("name", stage.name);
        args.put("value", String.valueOf(stage.cost));
        // Combines the target stage's name and cost with round figures (stars earned,
        // tracker_round time) still held by GameProgress when this is called.
        args.put("stars_earned_in_round", String.valueOf(progress.getTracker().getStarsEarned()));
        args.put("total_stars", progress.getStarsText());
        args.put("time_spent", String.valueOf(SdkBootstrap.getAppComponent().getActiveTimeTracker().getCounter("tracker_round", TimeUnit.MILLISECONDS)));
        args.put("timestamp", String.valueOf(SdkBootstrap.getAppComponent().getPlayerSettings().getTotalActiveTime()));
        logEvent("advanced_to_stage", args);
    }
}
