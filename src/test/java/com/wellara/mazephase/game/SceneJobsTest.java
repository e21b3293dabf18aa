/*
 * Driver wraps one launched MainActivity. open() finds the GameSurface and its scene by
 * reflection, touch() and steer() move a finger, and frame() advances one frame; startRound() and
 * play() build on these to reach and play through a round. Tests read scene state through
 * children(), findChild() and reflection on private fields. play() plans a path through each wall
 * with route(), a breadth-first search over quarter-cell points tested against the wall's physics
 * fixtures.
 */
package com.wellara.mazephase.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.activities.MainActivity;
import com.wellara.mazephase.gameobject.BitmapShape;
import com.wellara.mazephase.gameobject.ColorBlock;
import com.wellara.mazephase.gameobject.GameObject;
import com.wellara.mazephase.gameobject.MenuButton;
import com.wellara.mazephase.gameobject.ProgressBarObject;
import com.wellara.mazephase.gameobject.RectObject;
import com.wellara.mazephase.gameobject.ShapeBody;
import com.wellara.mazephase.gameobject.TextObject;
import com.wellara.mazephase.gameobject.TitleBlock;
import com.wellara.mazephase.mazegen.StageInfo;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.mazephase.physics.scene.GameScene;
import com.wellara.mazephase.testing.ShadowAssetCipher;
import com.wellara.mazephase.views.GameSurface;
import com.wellara.sharedlibrary.utils.UIUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.World;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs 2-4 through the game surface of MainActivity: the menu scene, dragging the square onto the
 * start pad, and playing through the walls of the first stage. Robolectric draws no frames, so a
 * frame here is what a vsync does on a device: the surface draws (the scene steps its world and
 * updates), then the main looper runs 16 ms of posted work and animations. The start pad fills on
 * the wall clock, so frames also sleep 16 ms. Each frame also checks that the world's body list
 * and count agree (a collected star's body must leave the world once, not be destroyed twice).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class SceneJobsTest {
  /**
   * JUnit creates a new test instance for each test, so every test gets its own Driver. open()
   * must run before any other Driver method.
   */
  private final Driver game = new Driver();

  /** The game surface of a launched MainActivity, driven frame by frame with a finger on it. */
  static class Driver {
    /**
     * Set by open(), together with scene, and null until then.
     */
    GameSurface surface;
    GameScene scene;
    private Canvas canvas;
    /**
     * Last position sent through touch(); steer() moves relative to it, so a drag must begin with
     * an ACTION_DOWN sent through touch().
     */
    private float fingerX, fingerY;

    GameProgress progress() {
      return App.getComponent().getGameProgress();
    }

    void open() throws Exception {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      ViewGroup container = activity.findViewById(R.id.container);
      // If several children are GameSurfaces the last one wins; if there are none, surface stays
      // null and the reflective read below throws.
      for (int i = 0; i < container.getChildCount(); i++)
        if (container.getChildAt(i) instanceof GameSurface) surface = (GameSurface) container.getChildAt(i);
      // scene is private in GameSurface and is read reflectively, so renaming that field breaks
      // every test here.
      Field field = GameSurface.class.getDeclaredField("scene");
      field.setAccessible(true);
      scene = (GameScene) field.get(surface);
      // The canvas matches the laid-out surface. createBitmap throws on a zero width or height, so
      // open() relies on setup() having laid the surface out.
      canvas = new Canvas(Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888));
    }

    void frame() throws Exception {
      surface.draw(canvas);
      // The real sleep advances the wall clock that the pad's fill is measured on; idling the
      // looper alone would not move it.
      Thread.sleep(16);
      // Then 16 ms of looper time runs posted work and animations, so one frame advances both
      // clocks by about 16 ms.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      World world = world();
      int bodies = 0;
      // Counts bodies by walking the getNext() links, independently of the world's own counter.
      for (Body body = world.getBodyList(); body != null; body = body.getNext()) bodies++;
      assertEquals("every removed body left the world once", world.getBodyCount(), bodies);
    }

    void touch(int action, float x, float y) {
      long now = SystemClock.uptimeMillis();
      fingerX = x;
      fingerY = y;
      surface.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    <T extends GameObject> List<T> children(Class<T> type) {
      // Matches the exact class with getClass() ==, so subclasses are not counted. Results keep
      // the scene's child order, which the tests rely on when they index into the list, such as
      // the score before the star counter.
      List<T> found = new ArrayList<>();
      for (int i = 0; i < scene.childCount(); i++)
        if (scene.getChild(i).getClass() == type) found.add(type.cast(scene.getChild(i)));
      return found;
    }

    RectObject square() {
      return scene.findChild(RectObject.class);
    }

    /** One frame of a drag: the finger moves so that the square's centre heads for (x, y + vy). */
    void steer(float x, float y, float vy) throws Exception {
      RectObject square = square();
      // The square's centre, from its top-left x and y plus half its size.
      float cx = square.getX() + square.getWidth() / 2, cy = square.getY() + square.getHeight() / 2;
      // When the square has fallen more than 40 px behind the finger on either axis, the drag
      // restarts from the square's centre so that later moves act on it.
      if (Math.abs(fingerX - cx) > 40 || Math.abs(fingerY - cy) > 40) { // lift and put the finger back on the square
        touch(MotionEvent.ACTION_UP, fingerX, fingerY);
        touch(MotionEvent.ACTION_DOWN, cx, cy);
      }
      // Moves the finger at most 30 px per axis per frame toward the target: a target 100 px to
      // the right moves it 30 px now and the rest over later frames. vy shifts the aim by the
      // wall's movement in the last frame.
      touch(MotionEvent.ACTION_MOVE, fingerX + Math.max(-30, Math.min(30, x - cx)), fingerY + Math.max(-30, Math.min(30, y + vy - cy)));
      frame();
    }

    void startRound() throws Exception {
      ProgressBarObject pad = scene.findChild(ProgressBarObject.class);
      RectObject square = square();
      touch(MotionEvent.ACTION_DOWN, square.getX() + square.getWidth() / 2, square.getY() + square.getHeight() / 2);
      // A TextObject appearing, the score, marks the start of the round. Up to 300 frames of
      // steering to the pad's centre, about 4.8 s of sleeps alone, leaves room for the pad to
      // fill.
      for (int i = 0; i < 300 && children(TextObject.class).isEmpty(); i++)
        steer(pad.getX() + pad.getWidth() / 2, pad.getY() + pad.getHeight() / 2, 0);
      for (int i = 0; i < 100 && children(ShapeBody.class).isEmpty(); i++) frame(); // walls are built on a worker thread
    }

    /**
     * Steers the square through the walls as they come, until done or frames run out. onPass runs
     * when a wall has gone past the bottom, with the count of walls passed so far.
     */
    void play(int frames, BooleanSupplier done, IntConsumer onPass) throws Exception {
      // State kept across frames: the wall being threaded, its waypoints, the index of the next
      // waypoint, and the wall's Y one frame ago, used for its speed.
      ShapeBody wall = null;
      List<PointF> way = null;
      int next = 0, passed = 0;
      float lastY = 0;
      // Walls seen so far; one that leaves the children list counts as passed.
      List<ShapeBody> seen = new ArrayList<>();
      for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
        List<ShapeBody> walls = children(ShapeBody.class);
        // Iterates over a copy because seen changes inside the loop; each vanished wall raises
        // passed by one before onPass receives it.
        for (ShapeBody gone : new ArrayList<>(seen))
          if (!walls.contains(gone)) { seen.remove(gone); onPass.accept(++passed); }
        for (ShapeBody w : walls) if (!seen.contains(w)) seen.add(w);
        // The target is dropped once it has left the scene.
        if (wall != null && !walls.contains(wall)) wall = null;
        // way is only read when wall is non-null, so the short-circuit never touches a null way;
        // reaching the last waypoint also moves on to a new wall.
        if (wall == null || next == way.size() - 1) { // go on to the lowest wall above
          ShapeBody above = null;
          // Screen y grows downward, so above means a smaller Y than the square, and the lowest
          // such wall is the one with the largest Y.
          for (ShapeBody w : walls) if (w != wall && w.getY() < square().getY() && (above == null || w.getY() > above.getY())) above = w;
          if (above != null) { wall = above; way = route(wall); next = 0; lastY = wall.getY(); }
        }
        if (wall == null) { frame(); continue; }
        // vy is how far the wall scrolled in the last frame, so the square aims at where the
        // waypoint will be one frame later.
        float vy = wall.getY() - lastY;
        lastY = wall.getY();
        RectObject square = square();
        PointF at = way.get(next);
        // A waypoint counts as reached when the square's centre is within 6 px of it on both axes,
        // with waypoints offset by the wall's position; the last waypoint is never stepped past.
        if (Math.abs(square.getX() + square.getWidth() / 2 - at.x - wall.getX()) < 6
            && Math.abs(square.getY() + square.getHeight() / 2 - at.y - wall.getY()) < 6 && next < way.size() - 1) next++;
        at = way.get(next);
        if (next == way.size() - 1 && walls.size() == 1) steer(at.x, surface.getHeight() / 4f, 0); // past the last wall: wait
        else steer(wall.getX() + at.x, wall.getY() + at.y, vy);
        // getY() is the square's top, so this fails only once the whole square is below the
        // surface.
        assertFalse("square stays in the round", square.getY() > surface.getHeight());
      }
    }

    /**
     * world is private in GameScene and is read fresh on each call.
     */
    World world() throws Exception {
      Field field = GameScene.class.getDeclaredField("world");
      field.setAccessible(true);
      return (World) field.get(scene);
    }

    /**
     * The way through a wall's maze, from the gap below it to the gap above, relative to the wall:
     * points a quarter cell apart where the square (a little enlarged) overlaps none of its fixtures.
     */
    private List<PointF> route(ShapeBody wall) throws Exception {
      StageInfo grid = new StageInfo(progress().getCurrentStage());
      // step is a quarter of one maze cell: on a 1000 px surface with a grid 5 cells wide, step is
      // 50 px and cols is 20.
      float step = surface.getWidth() / (float) grid.getWidth() / 4;
      // Row r maps to y = (r - 3.5) step from the wall, so rows 0 to 3 lie above the wall's Y and
      // the last four rows lie below 4 × grid height × step.
      int cols = Math.round(surface.getWidth() / step), rows = 4 * grid.getHeight() + 8;
      // Half the square's width plus 3 px of margin, converted to physics units, because the
      // overlap tests run in world units rather than pixels.
      float half = UIUtils.unscaleFiftyDpUnits(square().getWidth() / 2 + 3);
      PolygonShape box = new PolygonShape();
      // Identity transform: setAsBox bakes the box's position into its vertices, while the wall's
      // fixtures use the body's own transform.
      Transform none = new Transform();
      none.setIdentity();
      boolean[] free = new boolean[rows * cols];
      for (int r = 0; r < rows; r++)
        for (int c = 0; c < cols; c++) {
          // Centres the box on cell (r, c) at x = (c + 0.5) step and y = (r - 3.5) step from the
          // wall, both converted to physics units.
          box.setAsBox(half, half, new Vec2(UIUtils.unscaleFiftyDpUnits(wall.getX() + (c + .5f) * step),
              UIUtils.unscaleFiftyDpUnits(wall.getY() + (r - 3.5f) * step)), 0);
          free[r * cols + c] = true;
          for (Fixture f = wall.getBody().getFixtureList(); f != null; f = f.getNext())
            if (world().getPool().getCollision().testOverlap(f.getShape(), 0, box, 0, wall.getBody().getTransform(), none)) free[r * cols + c] = false;
        }
      // Predecessor of each cell: -2 unvisited, -1 a start cell, otherwise the index it was
      // reached from.
      int[] from = new int[rows * cols];
      java.util.Arrays.fill(from, -2);
      ArrayDeque<Integer> queue = new ArrayDeque<>();
      // Starts from every column of the second-to-last row. Row rows - 1 and row 0 are never
      // entered, which makes row 1 the goal.
      for (int c = 0; c < cols; c++) { queue.add((rows - 2) * cols + c); from[(rows - 2) * cols + c] = -1; }
      int end = -1;
      while (!queue.isEmpty() && end < 0) {
        int at = queue.poll(), r = at / cols, c = at % cols;
        // Breadth-first, so the first row-1 cell polled ends a path with the fewest moves; its
        // neighbours are still queued on that pass, and then the loop stops.
        if (r == 1) end = at;
        for (int dr = -1; dr <= 1; dr++)
          for (int dc = -1; dc <= 1; dc++) {
            int nr = r + dr, nc = c + dc, n = nr * cols + nc;
            // Eight-way moves, where a diagonal also needs both orthogonal cells it passes between
            // to be free, so the path never cuts a blocked corner. The cell itself is skipped
            // because it is already visited.
            if (nr >= 1 && nr < rows - 1 && nc >= 0 && nc < cols && free[n] && from[n] == -2
                && free[r * cols + nc] && free[nr * cols + c]) { from[n] = at; queue.add(n); }
          }
      }
      assertTrue("the maze has a way through", end >= 0);
      List<PointF> way = new ArrayList<>();
      // Follows predecessors back to a start cell (-1), prepending each point, so the way runs
      // bottom to top in pixels relative to the wall.
      for (int at = end; at >= 0; at = from[at]) way.add(0, new PointF((at % cols + .5f) * step, (at / cols - 3.5f) * step));
      return way;
    }
  }

  /**
   * TextObject keeps its string in a private field named text, which is read reflectively.
   */
  private static String text(TextObject object) throws Exception {
    Field field = TextObject.class.getDeclaredField("text");
    field.setAccessible(true);
    return (String) field.get(object);
  }

  @Test
  public void menuLaysOutBackdropTitlePadSquareSlidInButtonsAndHand() throws Exception {
    game.open();
    float width = game.surface.getWidth(), height = game.surface.getHeight();
    ColorBlock backdrop = game.scene.findChild(ColorBlock.class);
    assertEquals(Color.parseColor(game.progress().getCurrentStage().backgroundColor), backdrop.getColor());
    assertEquals(width, backdrop.getWidth(), 0.01f);
    // The title's top sits at 5% of the surface height, within half a pixel.
    assertEquals(height * 0.05f, game.scene.findChild(TitleBlock.class).getY(), 0.5f);
    ProgressBarObject pad = game.scene.findChild(ProgressBarObject.class);
    RectObject square = game.square();
    assertEquals(width / 2, pad.getX() + pad.getWidth() / 2, 0.5f);
    assertEquals(width / 2, square.getX() + square.getWidth() / 2, 0.5f);
    assertTrue("square waits below the pad", square.getY() > pad.getY() + pad.getHeight());
    assertEquals(Color.parseColor(game.progress().getCurrentStage().playerColor), square.getColor());
    List<MenuButton> buttons = game.children(MenuButton.class);
    assertEquals(MenuButton.MenuIcon.values().length, buttons.size());
    // Spacing comes from the first two buttons; every button must sit a whole multiple of it from
    // the first, which checks that they have finished sliding in.
    float gap = buttons.get(1).getX() - buttons.get(0).getX();
    for (int i = 0; i < buttons.size(); i++) {
      MenuButton button = buttons.get(i);
      assertEquals(MenuButton.MenuIcon.values()[i], button.getIcon());
      assertEquals("slid into its slot", buttons.get(0).getX() + i * gap, button.getX(), 0.5f);
      assertEquals(buttons.get(0).getY(), button.getY(), 0.01f);
      // Each button lies wholly inside the width, and its top is below the square's top.
      assertTrue(button.getX() > 0 && button.getX() + button.getWidth() < width && button.getY() > square.getY());
    }
    List<BitmapShape> hand = game.children(BitmapShape.class);
    assertEquals("the hand hints while the tutorial is not done", 1, hand.size());
    // The hand sits right of the pad's right edge.
    assertTrue(hand.get(0).getX() > pad.getX() + pad.getWidth());
  }

  @Test
  @Config(qualifiers = "land")
  public void menuIsLaidOutWhenTheFirstLayoutIsLandscape() throws Exception {
    game.open();
    // The land qualifier makes the very first layout wider than tall, and the pad and four buttons
    // must still be built.
    assertTrue(game.surface.getWidth() > game.surface.getHeight());
    assertNotNull(game.scene.findChild(ProgressBarObject.class));
    assertEquals(4, game.children(MenuButton.class).size());
  }

  @Test
  public void relayoutReplacesTheMenuInsteadOfAddingASecondOne() throws Exception {
    game.open();
    // Body count before the relayout; equality afterwards means the relayout left no extra body in
    // the world.
    int bodies = game.world().getBodyCount();
    // tutorialController is private in GameScene, so relayout() is reached through reflection.
    Field field = GameScene.class.getDeclaredField("tutorialController");
    field.setAccessible(true);
    ((TutorialController) field.get(game.scene)).relayout();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the new buttons slide in
    for (Class<? extends GameObject> type : List.of(ColorBlock.class, TitleBlock.class, ProgressBarObject.class, RectObject.class, BitmapShape.class))
      assertEquals(type.getSimpleName(), 1, game.children(type).size());
    assertEquals(4, game.children(MenuButton.class).size());
    assertEquals("the old square's body is gone", bodies, game.world().getBodyCount());
  }

  @Test
  public void menuShowsNoHandOnceTheTutorialIsDone() throws Exception {
    // Set before open() so the menu is built with the tutorial already finished.
    game.progress().setTutorialFinished(true);
    game.open();
    assertTrue(game.children(BitmapShape.class).isEmpty());
    assertEquals(4, game.children(MenuButton.class).size());
  }

  @Test
  public void draggingTheSquareOntoThePadStartsTheRound() throws Exception {
    game.open();
    game.startRound();
    assertNull(game.scene.findChild(TitleBlock.class));
    assertNull(game.scene.findChild(ProgressBarObject.class));
    assertTrue(game.children(MenuButton.class).isEmpty());
    assertTrue(game.children(BitmapShape.class).isEmpty());
    // Starting a round marks the tutorial finished.
    assertTrue(game.progress().isTutorialFinished());
    List<TextObject> texts = game.children(TextObject.class);
    // Exactly two texts, the score and the star counter, in that scene order.
    assertEquals(2, texts.size());
    assertEquals("0", text(texts.get(0)));                  // score
    assertEquals(game.progress().getStarsText(), text(texts.get(1))); // star counter
    List<ShapeBody> walls = game.children(ShapeBody.class);
    assertEquals(2, walls.size());
    float y = walls.get(0).getY();
    // Five frames of scrolling must raise the first wall's Y, which moves it down the screen.
    for (int i = 0; i < 5; i++) game.frame();
    assertTrue("walls scroll down", walls.get(0).getY() > y);
  }

  @Test
  public void retryWhileTheSquareScalesToANewStageRestartsAtTheMenu() throws Exception {
    game.open();
    game.startRound();
    game.progress().setCurrentStage(game.progress().getStageAt(1)); // the square scales for a second
    game.scene.retry();
    // retry() comes while the square is still scaling. 80 frames, about 1.3 s of looper time,
    // outlast that second before the check that no walls were built into the menu.
    for (int i = 0; i < 80; i++) game.frame();
    assertNotNull("the menu is back", game.scene.findChild(ProgressBarObject.class));
    assertTrue("no walls come into the menu", game.children(ShapeBody.class).isEmpty());
  }

  @Test
  public void squareLeavingThePadBeforeItFillsKeepsTheMenu() throws Exception {
    game.open();
    ProgressBarObject pad = game.scene.findChild(ProgressBarObject.class);
    RectObject square = game.square();
    float homeX = square.getX() + square.getWidth() / 2, homeY = square.getY() + square.getHeight() / 2;
    game.touch(MotionEvent.ACTION_DOWN, homeX, homeY);
    // Up to 12 frames of steering, each moving at most 30 px, to get the square onto the pad.
    for (int i = 0; i < 12 && !square.overlaps(pad); i++) game.steer(pad.getX() + pad.getWidth() / 2, pad.getY() + pad.getHeight() / 2, 0);
    assertTrue(square.overlaps(pad)); // the pad begins to fill; it takes 650 ms, and the square leaves at once
    // 60 frames that each sleep 16 ms take about 960 ms, well past the 650 ms fill, so the round
    // would have begun if leaving had not stopped it.
    for (int i = 0; i < 60; i++) game.steer(homeX, homeY, 0);
    assertNotNull(game.scene.findChild(TitleBlock.class));
    assertTrue(game.children(TextObject.class).isEmpty());
  }

  @Test
  public void playingThroughTheWallsScoresCollectsStarsAndAdvancesTheStage() throws Exception {
    game.open();
    game.startRound();
    GameProgress progress = game.progress();
    StageConfig first = progress.getCurrentStage(), second = progress.getStageAt(1);
    // done is tested at the top of each iteration, before walls are counted. Once the stage has
    // changed, onPass runs no more, which lets it assert the first stage every time.
    game.play(600, () -> progress.getCurrentStage() != first, passed -> {
      // Each passed wall adds the stage's score, and stars collected on the way total at least two
      // per wall.
      assertEquals(passed * first.score, progress.getScore());
      assertTrue("stars on the way were collected", progress.getStars() >= 2 * passed);
      assertEquals(first, progress.getCurrentStage());
    });
    assertEquals("the stage's last wall advances", second, progress.getCurrentStage());
    // Two walls passed at the first stage's score each, and the score is unchanged by the stage
    // switch.
    assertEquals(2 * first.score, progress.getScore());
    assertEquals(second, progress.getFurthestStage());
    List<TextObject> texts = game.children(TextObject.class);
    assertEquals(String.valueOf(2 * first.score), text(texts.get(0)));
    assertEquals(progress.getStarsText(), text(texts.get(1)));
    for (int i = 0; i < 40; i++) game.frame(); // the colours change over a second
    assertEquals(Color.parseColor(second.backgroundColor), game.scene.findChild(ColorBlock.class).getColor());
    assertEquals(Color.parseColor(second.playerColor), game.square().getColor());
    List<ShapeBody> walls = game.children(ShapeBody.class);
    assertFalse("the next stage's walls come in", walls.isEmpty());
    // The new walls take the second stage's wall colour.
    assertEquals(Color.parseColor(second.wallColor), walls.get(0).getColor());
  }
}
