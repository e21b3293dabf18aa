package com.wellara.mazephase.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.wellara.mazephase.gameobject.ShapeBody;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.mazephase.testing.ShadowAssetCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Wall rules the first stage's round does not reach, played through the game surface. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class WallRulesTest {
  private final SceneJobsTest.Driver game = new SceneJobsTest.Driver();

  @Test
  public void lastStageKeepsSendingWallsPastItsLengthAndScoresEach() throws Exception {
    GameProgress progress = game.progress();
    StageConfig last = progress.getStageAt(2);
    assertEquals(null, progress.getStageAt(3));
    progress.selectStage(last);
    game.open();
    game.startRound();
    int[] walls = {0};
    game.play(900, () -> walls[0] == last.length + 2, passed -> {
      walls[0] = passed;
      assertEquals(passed * last.score, progress.getScore());
      assertEquals(last, progress.getCurrentStage());
    });
    assertEquals(last.length + 2, walls[0]);
    assertFalse("more walls are on their way", game.children(ShapeBody.class).isEmpty());
  }
}
