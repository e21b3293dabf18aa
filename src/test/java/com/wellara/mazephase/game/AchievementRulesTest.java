/*
 * Checks the achievement rules in two ways. due() asks the checker directly whether an entry's
 * rule is met, while the two connect tests launch MainActivity and wait until unlockedInGames
 * reports each achievement for the activity's GoogleApiClient. The SixteenStages shadow stretches
 * the stage list so the distance tiers at 5, 10 and 15 can be reached. Stars, stages, round state,
 * active time and the loyal fan preference are set through GameProgress and the shared
 * SdkBootstrap component before each question.
 */
package com.wellara.mazephase.game;

import static com.wellara.mazephase.GamesSignInTest.await;
import static com.wellara.mazephase.GamesSignInTest.unlockedInGames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.activities.MainActivity;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.testing.ShadowAssetCipher;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.crypto.AssetCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Job 10: achievements unlock by their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AchievementRulesTest.SixteenStages.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class AchievementRulesTest {

  /** The test stages plus copies of the last one: 16 stages, so stage distances 5, 10 and 15 exist. */
  @Implements(AssetCipher.class)
  public static class SixteenStages {
    /**
     * Replaces AssetCipher.apply for callers in the instrumented crypto package.
     * ShadowAssetCipher.apply yields the test stages as a JSON array, and copies of element 2 are
     * then appended until the array holds 16. Each copy's name continues from its index, so with
     * three source stages they are "stage 3" to "stage 15".
     */
    @Implementation
    public static String apply(String input, String password) throws Exception {
      JsonArray stages = new Gson().fromJson(ShadowAssetCipher.apply(input, password), JsonArray.class);
      // Starts at the current size, so an array that already holds 16 or more passes through
      // unchanged; get(2) requires at least three stages.
      for (int index = stages.size(); index < 16; index++) {
        // deepCopy keeps the rename from changing element 2 or the other copies.
        JsonObject copy = stages.get(2).getAsJsonObject().deepCopy();
        copy.addProperty("name", "stage " + index);
        stages.add(copy);
      }
      return stages.toString();
    }
  }

  /**
   * The checker and the progress both come from the app component, and each test changes the
   * progress and preferences that the checker's rules read.
   */
  private final AchievementChecker checker = App.getComponent().getAchievements();
  private final GameProgress progress = App.getComponent().getGameProgress();
  private final Context app = RuntimeEnvironment.getApplication();

  private boolean due(int achievement) {
    // checker.new builds the entry as an inner instance of this checker; canUnlock is asked
    // directly, with no activity or client involved.
    return checker.canUnlock(checker.new AchievementEntry(achievement));
  }

  @Test
  public void dueAchievementsUnlockOnConnectAndOthersWait() throws Exception {
    progress.addStars(300);
    progress.unlockStage(app, progress.getStageAt(5));
    SdkBootstrap.getAppComponent().getPreferences().put("is_loyal_fan", true);

    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    GoogleApiClient client = controller.get().getApiClient();
    // Each due achievement is awaited in turn, because the unlocks arrive asynchronously after the
    // client connects.
    for (int due : new int[] {R.string.achievement_i_see_stars_i, R.string.achievement_i_see_stars_ii,
        R.string.achievement_junior, R.string.achievement_loyal_fan}) {
      assertTrue(await(() -> unlockedInGames(client, due)));
    }
    // Pausing before the negative checks gives any wrong unlock time to arrive, so a false pass is
    // less likely.
    Thread.sleep(200);
    assertFalse(unlockedInGames(client, R.string.achievement_i_see_stars_iii));
    assertFalse(unlockedInGames(client, R.string.achievement_intermediate));
    controller.pause();
  }

  @Test
  public void activeTimeTickPastFifteenMinutesUnlocksWhilePlaying() throws Exception {
    SdkBootstrap.getAppComponent().getPreferences().put("is_loyal_fan", true);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    GoogleApiClient client = controller.get().getApiClient();
    // Connected and loaded: the loyal fan achievement, due at once, is unlocked.
    assertTrue(await(() -> unlockedInGames(client, R.string.achievement_loyal_fan)));
    assertFalse(unlockedInGames(client, R.string.achievement_no_game_no_life_i));

    SdkBootstrap.getAppComponent().getPlayerSettings().setTotalActiveTime(15 * 60 * 1000L - 500);
    assertTrue(await(() -> unlockedInGames(client, R.string.achievement_no_game_no_life_i)));
    // Tier II needs 30 minutes, far beyond what the wait adds.
    assertFalse(unlockedInGames(client, R.string.achievement_no_game_no_life_ii));
    controller.pause();
  }

  @Test
  public void starTiers() {
    progress.addStars(99);
    assertFalse(due(R.string.achievement_i_see_stars_i));
    progress.addStars(1);
    assertTrue(due(R.string.achievement_i_see_stars_i));
    assertFalse(due(R.string.achievement_i_see_stars_ii));
    progress.addStars(200);
    assertTrue(due(R.string.achievement_i_see_stars_ii));
    assertFalse(due(R.string.achievement_i_see_stars_iii));
    progress.addStars(200);
    assertTrue(due(R.string.achievement_i_see_stars_iii));
  }

  @Test
  public void noobOnlyAfterARoundWithNoScore() {
    // Starts a fresh round with no score; the rule is only met after stop() ends it.
    progress.getTracker().reset();
    assertFalse("not before the round ends", due(R.string.achievement_noob));
    progress.getTracker().stop();
    assertTrue(due(R.string.achievement_noob));

    progress.getTracker().reset();
    // Any score in the round, here 10, rules the achievement out.
    progress.addScore(10);
    progress.getTracker().stop();
    assertFalse(due(R.string.achievement_noob));
  }

  @Test
  public void stageDistanceTiers() {
    int[] tiers = {R.string.achievement_junior, R.string.achievement_intermediate, R.string.achievement_senior};
    for (int tier = 0; tier < 3; tier++) {
      // Tier t needs distance 5t + 5, so indices 4 and 5, 9 and 10, and 14 and 15 are tried. This
      // is why the list must reach 16 stages.
      progress.unlockStage(app, progress.getStageAt(5 * tier + 4));
      assertFalse(due(tiers[tier]));
      progress.unlockStage(app, progress.getStageAt(5 * tier + 5));
      // The distance equals the furthest reached index, so each threshold is hit exactly.
      assertEquals(5 * tier + 5, progress.getStageDistance());
      assertTrue(due(tiers[tier]));
    }
  }

  @Test
  public void activeTimeTiersAndLoyalFan() {
    int[] tiers = {R.string.achievement_no_game_no_life_i, R.string.achievement_no_game_no_life_ii,
        R.string.achievement_no_game_no_life_iii};
    int[] minutes = {15, 30, 60};
    for (int tier = 0; tier < 3; tier++) {
      // One millisecond short of 15, 30 and 60 minutes stays locked, while the exact value
      // unlocks, for example 900000 ms for tier I.
      SdkBootstrap.getAppComponent().getPlayerSettings().setTotalActiveTime(minutes[tier] * 60_000L - 1);
      assertFalse(due(tiers[tier]));
      SdkBootstrap.getAppComponent().getPlayerSettings().setTotalActiveTime(minutes[tier] * 60_000L);
      assertTrue(due(tiers[tier]));
    }

    // Loyal fan follows the is_loyal_fan preference, which no earlier step in this test set.
    assertFalse(due(R.string.achievement_loyal_fan));
    SdkBootstrap.getAppComponent().getPreferences().put("is_loyal_fan", true);
    assertTrue(due(R.string.achievement_loyal_fan));
  }
}
