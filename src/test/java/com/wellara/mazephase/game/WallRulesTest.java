/*
 * Drives the game through SceneJobsTest's Driver to check two wall rules the first stage never
 * reaches. The first test plays the last stage in the list past its configured length and checks
 * that every passed wall is scored at that stage's rate. The second builds sixty mazes from a
 * stage with tight repetition and direction limits and expects each one to have an END cell on row
 * 0. Generation runs on a daemon worker with a timeout, so a walk that never finishes fails the
 * test instead of hanging the run.
 */
package com.wellara.mazephase.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.wellara.mazephase.gameobject.ShapeBody;
import com.wellara.mazephase.mazegen.StageInfo;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.mazephase.testing.ShadowAssetCipher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Wall rules the first stage's round does not reach, played through the game surface. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class WallRulesTest {
  /**
   * JUnit builds a new test instance for each test, so each test plays on its own driver.
   */
  private final SceneJobsTest.Driver game = new SceneJobsTest.Driver();

  @Test
  public void lastStageKeepsSendingWallsPastItsLengthAndScoresEach() throws Exception {
    GameProgress progress = game.progress();
    StageConfig last = progress.getStageAt(2);
    // A null at index 3 proves that index 2 is the last stage, so the round has no next stage to
    // move on to.
    assertEquals(null, progress.getStageAt(3));
    progress.selectStage(last);
    game.open();
    game.startRound();
    int[] walls = {0};
    // Each passed count must match the score at the stage's rate; with 3 walls passed and a score
    // of 5, getScore must be 15.
    game.play(900, () -> walls[0] == last.length + 2, passed -> {
      walls[0] = passed;
      assertEquals(passed * last.score, progress.getScore());
      assertEquals(last, progress.getCurrentStage());
    });
    assertEquals(last.length + 2, walls[0]);
    // Walls still on the surface after length + 2 have passed show that the stage keeps producing
    // them.
    assertFalse("more walls are on their way", game.children(ShapeBody.class).isEmpty());
  }

  @Test
  public void mazesUnderTightTurnLimitsAreAllBuiltWithAWayOut() throws Exception {
    StageConfig stage = new Gson().fromJson("{rows: 7, columns: 7, star_chance_in_maze: 0.5,"
        + " max_repetitions: {north: 2, west: 2, south: 2, east: 2}, max_directions: {north: 3, west: 3, south: 3, east: 3}}", StageConfig.class);
    // The daemon flag keeps a stalled generation from holding the JVM open after get gives up.
    ExecutorService worker = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
    int ways = worker.submit(() -> {
      int n = 0;   // about one walk in ten runs out of turns and has to start over
      for (int i = 0; i < 60; i++) {
        StageInfo.Maze maze = new StageInfo(stage).generate();
        // Counts END cells on row 0, so the total of 60 expects one exit for each of the 60 mazes.
        for (int c = 0; c < maze.getColumns(); c++) if (maze.getCell(0, c) == StageInfo.Maze.CellState.END) n++;
      }
      return n;
    }).get(20, TimeUnit.SECONDS);
    assertEquals(60, ways);
  }
}
