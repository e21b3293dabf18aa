/*
 * Robolectric tests of the round-end dialog. openMenu builds MainActivity, reaches the surface's
 * private scene by reflection and draws frames onto an off-screen canvas. playAndLose plays one
 * round and returns the dialog as soon as its text layer appears. The tests then read what the
 * layer drew from the shadow canvas's text history, tap those texts, and check the stage, the
 * stars, the stored score and the leaderboard.
 */
package com.wellara.mazephase.dialog;

import static com.wellara.mazephase.testing.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.activities.MainActivity;
import com.wellara.mazephase.gameobject.ProgressBarObject;
import com.wellara.mazephase.gameobject.RectObject;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.physics.scene.GameScene;
import com.wellara.mazephase.testing.ShadowAssetCipher;
import com.wellara.mazephase.views.GameSurface;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.ads.AdManager;
import com.wellara.sharedlibrary.utils.AdUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 5-7 through real rounds: the square is dragged onto the start pad, then left where it is
 * until the walls push it onto the goal edge at the bottom, which ends the round. A frame is what
 * a vsync does: the surface draws (the world steps), then the main looper runs 16 ms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class RoundEndDialogTest {
  private MainActivity activity;
  private GameProgress progress;
  private GameSurface surface;
  private GameScene scene;
  private Canvas canvas;

  @Before
  public void openMenu() throws Exception {
    // Reset first, because tests here spend or drain the rewarded video and each test expects a
    // fresh ad state.
    AdUtils.resetAdState();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    surface = (GameSurface) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    // The scene field is private, so reflection is the only way to find the square and the start
    // pad in it.
    Field field = GameSurface.class.getDeclaredField("scene");
    field.setAccessible(true);
    scene = (GameScene) field.get(surface);
    canvas = new Canvas(Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888));
    progress = App.getComponent().getGameProgress();
    // 100 frames, about 1.6 s of looper time, let the menu settle before a round starts.
    frames(100);
  }

  private void frames(int n) {
    for (int i = 0; i < n; i++) {
      surface.draw(canvas);
      idle(16);
    }
  }

  private void touch(View target, int action, float x, float y) {
    long t = SystemClock.uptimeMillis();
    target.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
  }

  /** Plays a round at the given stage; during it the walls and stars score; it is lost. */
  private View playAndLose(int stageIndex, long scoreDuringRound, int starsDuringRound) throws Exception {
    if (stageIndex != progress.getCurrentIndex()) {
      progress.selectStage(progress.getStageAt(stageIndex));
      frames(150);
    }
    ProgressBarObject pad = scene.findChild(ProgressBarObject.class);
    RectObject square = scene.findChild(RectObject.class);
    float x = square.getX() + square.getWidth() / 2, y = square.getY() + square.getHeight() / 2;
    touch(surface, MotionEvent.ACTION_DOWN, x, y);
    // The drag ends when the pad leaves the scene, which starts the round, or after 300 steps.
    for (int i = 0; i < 300 && scene.findChild(ProgressBarObject.class) != null; i++) {
      // Each step moves the finger toward the pad's centre by the square's remaining gap, clamped
      // to 20 px. A 70 px gap yields a 20 px step, and a 12 px gap yields a 12 px step.
      x += Math.max(-20, Math.min(20, pad.getX() + pad.getWidth() / 2 - square.getX() - square.getWidth() / 2));
      y += Math.max(-20, Math.min(20, pad.getY() + pad.getHeight() / 2 - square.getY() - square.getHeight() / 2));
      touch(surface, MotionEvent.ACTION_MOVE, x, y);
      frames(1);
      Thread.sleep(16);   // the pad fills on the wall clock
    }
    touch(surface, MotionEvent.ACTION_UP, x, y);
    // Score and stars are added after the finger lifts, while the round runs, so the dialog counts
    // them as the round's own.
    if (scoreDuringRound > 0) progress.addScore(scoreDuringRound);
    for (int i = 0; i < starsDuringRound; i++) progress.getTracker().collectStar();
    // Allows up to 3000 frames, about 48 s of looper time, for the walls to push the square onto
    // the goal edge.
    for (int i = 0; i < 3000; i++) {
      surface.draw(canvas);
      View layer = activity.findViewById(R.id.round_end_text_layer);
      if (layer != null) return (View) layer.getParent();   // the dialog, still fading in
      idle(16);
    }
    throw new AssertionError("the round was not lost");
  }

  /** What the round-end layer draws: text and where. */
  private List<ShadowCanvas.TextHistoryEvent> drawn() {
    View layer = activity.findViewById(R.id.round_end_text_layer);
    Canvas c = new Canvas(Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888));
    layer.draw(c);
    List<ShadowCanvas.TextHistoryEvent> out = new ArrayList<>();
    // Each entry is one drawText call with its text and position, so a line drawn in pieces
    // appears as several entries.
    for (int i = 0; i < shadowOf(c).getTextHistoryCount(); i++) out.add(shadowOf(c).getDrawnTextEvent(i));
    return out;
  }

  private List<String> texts() {
    List<String> out = new ArrayList<>();
    for (ShadowCanvas.TextHistoryEvent e : drawn()) out.add(e.text);
    return out;
  }

  private void tap(float x, float y) {
    touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, x, y);
    touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_UP, x, y);
  }

  private void tapText(String text) {
    for (ShadowCanvas.TextHistoryEvent e : drawn()) {
      if (e.text.equals(text)) {
        // The recorded y is the text baseline, so a point one pixel right of x and one pixel above
        // y lands on the glyphs.
        tap(e.x + 1, e.y - 1);
        return;
      }
    }
    throw new AssertionError("no button " + text + " in " + texts());
  }

  private long bestOnLeaderboard(long expected) throws InterruptedException {
    String id = activity.getString(R.string.leaderboard_highscore);
    long best = -1;
    // Polls up to 100 times at 20 ms intervals until the submission reaches the leaderboard. -1
    // means there is no best score yet, and the last value read is returned so that a failed
    // assert shows it.
    for (int i = 0; i < 100 && best != expected; i++) {
      Thread.sleep(20);
      best = Games.Leaderboards.getLeaderboardIntent(activity.getApiClient(), id).getLongExtra(Leaderboards.EXTRA_BEST_SCORE, -1);
    }
    return best;
  }

  @Test
  public void lossShowsResultsAndTapRetriesFromFirstStage() throws Exception {
    progress.addStars(5);
    // 5 stars before the round and 2 collected during it make the total of 7 shown next to 2
    // earned.
    View dialog = playAndLose(1, 9000, 2);
    // 600 ms lets the dialog finish fading in; taps before then are ignored, as a later test
    // checks.
    idle(600);
    assertTrue(texts().toString(), texts().containsAll(List.of("9000", "Best 9000", "7", "2 earned", "Tap to retry")));
    assertEquals(9000, SdkBootstrap.getAppComponent().getPreferences().getLong("high_score_pref"));
    assertEquals(9000, bestOnLeaderboard(9000));

    tap(160, 40);
    frames(100);
    assertNull(dialog.getParent());
    assertNotNull("the menu is back", scene.findChild(ProgressBarObject.class));
    // The round was lost on the stage at index 1, yet the retry goes back to the first stage.
    assertEquals("first", progress.getCurrentStage().name);
  }

  @Test
  public void lowerScoreShowsStoredBest() throws Exception {
    // 50 is scored before the round and 20 during it. The dialog shows 20 against a best of 50,
    // and the stored best stays 50.
    progress.addScore(50);
    playAndLose(0, 20, 0);
    idle(600);
    assertTrue(texts().containsAll(List.of("20", "Best 50")));
    assertEquals(50, SdkBootstrap.getAppComponent().getPreferences().getLong("high_score_pref"));
  }

  @Test
  public void tapWhileTheDialogFadesInIsIgnored() throws Exception {
    View dialog = playAndLose(0, 0, 0);
    tap(160, 40);
    frames(100);
    assertNotNull(dialog.getParent());
  }

  @Test
  public void payButtonBuysLostStageAndPlayGoesOnThere() throws Exception {
    progress.addStars(7);
    View dialog = playAndLose(1, 0, 0);
    idle(600);
    // The pay line is drawn in three pieces, so each piece is checked, and the first is the one
    // that gets tapped.
    assertTrue(texts().toString(), texts().containsAll(List.of("Pay ", "5", " to continue")));
    tapText("Pay ");
    frames(100);
    assertNull(dialog.getParent());
    assertEquals("second", progress.getCurrentStage().name);
    // 7 stars minus the 5 shown on the button leaves 2, and the bought stage is also written to
    // the stage preference.
    assertEquals(2, progress.getStars());
    assertEquals("second", SdkBootstrap.getAppComponent().getPreferences().getString("stage_pref", ""));
    assertNotNull("the menu is back", scene.findChild(ProgressBarObject.class));
  }

  @Test
  public void payButtonIsNotOfferedWithTooFewStars() throws Exception {
    progress.addStars(7);
    // 7 stars fall short for the stage at index 2, so only the ad offer is drawn.
    playAndLose(2, 0, 0);
    idle(600);
    assertFalse(texts().contains("Pay "));
    assertTrue(texts().contains("Watch an ad to continue"));
  }

  @Test
  public void watchedAdContinuesAtLostStage() throws Exception {
    View dialog = playAndLose(2, 0, 0);
    idle(600);
    tapText("Watch an ad to continue");
    frames(100);
    assertNull(dialog.getParent());
    assertEquals("third", progress.getCurrentStage().name);
    // As the assert's message says, R.id.text marks the loading dialog, which must be gone once
    // the ad has played.
    assertNull("the loading dialog is gone", activity.findViewById(R.id.text));
  }

  @Test
  public void adThatIsGoneWhenTappedShowsToastAndKeepsDialog() throws Exception {
    View dialog = playAndLose(1, 0, 0);
    idle(600);
    AdManager ads = SdkBootstrap.getAppComponent().getAdManager();
    while (AdUtils.isRewardedReady()) ads.showVideo(null);   // the cached video was used up meanwhile
    // With no cached video the tap cannot play one, so the toast reports the failure and the
    // dialog stays open.
    tapText("Watch an ad to continue");
    idle(1000);
    assertEquals("Failed to load video ad for rewards. Please try again later.", ShadowToast.getTextOfLatestToast());
    assertNotNull(dialog.getParent());
    assertEquals("first", progress.getCurrentStage().name);
  }
}
