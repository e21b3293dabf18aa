/*
 * Checks that GameProgress is written to the encrypted preferences and read back on a restart.
 * Each test changes progress through the app's component, then nextStart rebuilds the SDK and app
 * components over the same default shared preferences. Whatever the new GameProgress reports must
 * therefore have come from storage. Other tests check that the raw stored value is not plain text,
 * that a first start begins at the first stage, that a lower score leaves the high score alone,
 * and that PreferenceStore round-trips strings, longs and booleans while refusing a Double.
 */
package com.wellara.mazephase.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.preference.PreferenceManager;

import com.wellara.mazephase.App;
import com.wellara.mazephase.testing.ShadowAssetCipher;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.managers.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 16: progress is kept in the encrypted preferences and read back on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class ProgressKeptTest {

  /**
   * This is the Robolectric application cast to App, which gives access to buildComponent.
   */
  private final App app = (App) RuntimeEnvironment.getApplication();

  /** The next start: both components built again over the same preferences. */
  private GameProgress nextStart() {
    // SdkBootstrap.init runs before buildComponent, so the rebuilt game component reads through a
    // fresh SDK component and holds no values from memory.
    SdkBootstrap.init(app);
    return app.buildComponent().getGameProgress();
  }

  @Test
  public void progressIsReadBackOnTheNextStart() {
    GameProgress progress = App.getComponent().getGameProgress();
    progress.addScore(40);
    progress.addStars(12);
    progress.unlockStage(app, progress.getStageAt(2));
    // Buying the second stage takes the stars from 12 to the 7 asserted below and makes it the
    // current stage. The furthest stage stays the third one that was unlocked.
    progress.buyStage(progress.getStageAt(1));
    progress.setTutorialFinished(true);

    GameProgress next = nextStart();
    assertEquals(40, next.getHighScore());
    // Only the high score survives a restart; the round score starts again at 0.
    assertEquals(0, next.getScore());
    assertEquals(7, next.getStars());
    assertEquals("second", next.getCurrentStage().name);
    assertEquals("third", next.getFurthestStage().name);
    assertTrue(next.isTutorialFinished());

    // Reads the raw default preferences, bypassing PreferenceStore, to show that the stars are not
    // stored as plain "7".
    String kept = PreferenceManager.getDefaultSharedPreferences(app).getString("stars_pref", null);
    assertNotEquals("kept encrypted", "7", kept);
  }

  @Test
  public void firstStartBeginsAtTheFirstStage() {
    GameProgress progress = App.getComponent().getGameProgress();
    assertEquals(0, progress.getHighScore());
    assertEquals(0, progress.getStars());
    // assertSame requires the very same StageConfig instance, not just an equal one.
    assertSame(progress.getFirstStage(), progress.getCurrentStage());
    assertSame(progress.getFirstStage(), progress.getFurthestStage());
    assertFalse(progress.isTutorialFinished());
  }

  @Test
  public void aLowerScoreLeavesTheKeptHighScore() {
    App.getComponent().getGameProgress().addScore(50);
    GameProgress next = nextStart();
    next.addScore(20);
    // 20 is below the kept 50, so the high score must not move, either in memory or after another
    // restart.
    assertEquals(50, next.getHighScore());
    assertEquals(50, nextStart().getHighScore());
  }

  @Test
  public void preferenceValuesRoundTripAndWrongTypesAreRefused() {
    PreferenceStore prefs = SdkBootstrap.getAppComponent().getPreferences();
    prefs.put("a_string", "text");
    // 1L << 40 is beyond the int range, so reading it back checks that longs are stored without
    // truncation.
    prefs.put("a_long", 1L << 40);
    prefs.put("a_boolean", true);
    prefs.put("gone", "soon");
    // Putting null removes the key, so reading "gone" later gives the fallback.
    prefs.put("gone", null);
    try {
      // Double is refused with UnsupportedOperationException, and the check on "a_double" below
      // shows that nothing was stored under that key.
      prefs.put("a_double", 1.5d);
      fail("a Double is not a preference type");
    } catch (UnsupportedOperationException expected) {
    }

    // Re-running init rebuilds the SDK component, so "again" reads only what reached storage.
    SdkBootstrap.init(app);
    PreferenceStore again = SdkBootstrap.getAppComponent().getPreferences();
    assertEquals("text", again.getString("a_string", null));
    assertEquals(1L << 40, again.getLong("a_long"));
    assertTrue(again.getBoolean("a_boolean"));
    assertEquals("fallback", again.getString("gone", "fallback"));
    assertEquals("fallback", again.getString("a_double", "fallback"));
  }
}
