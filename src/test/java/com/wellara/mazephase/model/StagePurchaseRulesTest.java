/*
 * Checks that the furthest stage only grows: unlocking stage 2 and then stage 1 leaves the
 * furthest index at 2 and leaves the third stage's name in "furthest_stage_pref".
 */
package com.wellara.mazephase.model;

import static org.junit.Assert.assertEquals;

import com.wellara.mazephase.App;
import com.wellara.mazephase.testing.ShadowAssetCipher;
import com.wellara.sharedlibrary.SdkBootstrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reached stages the stage selector pages through only grow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class StagePurchaseRulesTest {
  @Test
  public void replayingAnEarlierStageKeepsTheFurthestReached() {
    GameProgress progress = App.getComponent().getGameProgress();
    // Fresh progress starts with index 0 as the furthest stage.
    assertEquals(0, progress.getFurthestIndex());
    progress.unlockStage(RuntimeEnvironment.getApplication(), progress.getStageAt(2));
    // Unlocking an earlier stage after a later one must not lower the furthest index.
    progress.unlockStage(RuntimeEnvironment.getApplication(), progress.getStageAt(1));
    assertEquals(2, progress.getFurthestIndex());
    // The preference stores the stage's name, not its index.
    assertEquals("third", SdkBootstrap.getAppComponent().getPreferences().getString("furthest_stage_pref", ""));
  }
}
