/*
 * Robolectric tests of the sign-in path. They seed GameProgress through the App component, build
 * MainActivity, and observe what onConnected does through the Games client and the log. The work
 * finishes on background tasks, so the checks poll with await rather than asserting once.
 */
package com.wellara.mazephase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.wellara.mazephase.activities.MainActivity;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.testing.ShadowAssetCipher;
import com.wellara.sharedlibrary.controllers.LeaderboardsController;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Job 17: the Games client connects; on connect due achievements unlock and the high score is submitted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class GamesSignInTest {

  /** Runs posted work and waits for background tasks until the condition holds (5 s at most). */
  public static boolean await(BooleanSupplier done) throws InterruptedException {
    // Runs at most 500 rounds of idling the main looper and sleeping 10 ms, so it gives up after
    // about 5 s. The final call reports the state at that moment.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return done.getAsBoolean();
  }

  static boolean logged(String tag, String text) {
    // Matches a substring of any message logged under the tag, so a partial text such as score of
    // 6230 catches every line that names that score.
    return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
  }

  public static boolean unlockedInGames(GoogleApiClient client, int achievement) {
    String id = RuntimeEnvironment.getApplication().getString(achievement);
    // Loads the achievements without forcing a reload and blocks on the result; the string
    // resource gives the id to compare against.
    AchievementBuffer buffer = Games.Achievements.load(client, false).await().getAchievements();
    for (int i = 0; i < buffer.getCount(); i++) {
      if (buffer.get(i).getAchievementId().equals(id) && buffer.get(i).getState() == Achievement.STATE_UNLOCKED) return true;
    }
    return false;
  }

  @Test
  public void connectUnlocksDueAchievementsAndSubmitsHighScore() throws Exception {
    GameProgress progress = App.getComponent().getGameProgress();
    // Set before the activity exists, so the first onConnected finds these values to unlock and
    // submit.
    progress.addStars(120);
    progress.addScore(7341);

    // setup runs create, start and resume, so connect has already been called when setup returns.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();

    assertTrue(activity.getApiClient().isConnected());
    assertTrue(await(() -> unlockedInGames(activity.getApiClient(), R.string.achievement_i_see_stars_i)));
    assertTrue(await(() -> logged("Crashlytics", "successfully submitted score of 7341")));
    controller.pause();
  }

  @Test
  public void scoreIsNotSubmittedWhileDisconnectedAndIsSentAgainOnReconnect() throws Exception {
    App.getComponent().getGameProgress().addScore(5120);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    assertTrue(await(() -> logged("Crashlytics", "successfully submitted score of 5120")));

    controller.pause().stop();
    assertFalse(activity.getApiClient().isConnected());
    LeaderboardsController.submitScore(activity, R.string.leaderboard_highscore, 6230);
    // Waits a fixed 300 ms, because the check is that nothing appears.
    Thread.sleep(300);
    assertFalse(logged("Crashlytics", "score of 6230"));

    // Clearing the log makes the next check see only what the reconnect logs, not the 5120 line
    // from the first connect.
    ShadowLog.clear();
    controller.start().resume();
    assertTrue(await(() -> logged("Crashlytics", "successfully submitted score of 5120")));
    controller.pause();
  }
}
