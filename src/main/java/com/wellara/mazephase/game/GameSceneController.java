/*
 * Runs one maze game session on the physics scene. startGame builds the level bounds, two star
 * counters and a WallController, hooks up player input and physics contacts, and switches the
 * walls to fast mode. Contacts drive the round. Touching a wall's goal shape marks the round lost
 * and shows the round-end dialog; once the dialog is dismissed, the player drains and the walls
 * animate before the scene retries. Touching a star posts an event on the bus. replaceLevel,
 * updateStarColor, showScorePopup and animateEndStar use objects that startGame creates, so they
 * need startGame to have run first with a non-null object.
 */
package com.wellara.mazephase.game;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.animation.AnticipateOvershootInterpolator;

import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.analytics.AnalyticsEvents;
import com.wellara.mazephase.animation.MazeAnimator;
import com.wellara.mazephase.animation.NoOpListener;
import com.wellara.mazephase.dialog.RoundEndDialog;
import com.wellara.mazephase.gameobject.PhysicsWorld;
import com.wellara.mazephase.gameobject.RectObject;
import com.wellara.mazephase.gameobject.StarObject;
import com.wellara.mazephase.gameobject.TextObject;
import com.wellara.mazephase.gameobject.WallShape;
import com.wellara.mazephase.physics.scene.GameScene;
import com.wellara.mazephase.mazegen.OutlineBuilder;
import com.wellara.mazephase.mazegen.Services;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.mazephase.stagedata.StageIdEvent;
import com.wellara.mazephase.stagedata.StageViewHolder;
import com.wellara.mazephase.stagedata.StarsUpdatedEvent;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.listener.AnimationEndListener;
import com.wellara.sharedlibrary.callback.Callback;
import com.wellara.sharedlibrary.logging.Logger;

public class GameSceneController {

    private final String tag = this.getClass().getSimpleName();

    // external references
    private PhysicsWorld world;
    private GameScene scene;
    private OutlineBuilder outlineBuilder;
    private Services services;

    /**
     * This is set from startGame's argument; cleanupListener keeps it at the end of the scene's
     * children.
     */
    private RectObject player;
    private WallShape levelBounds;

    // star counters
    private TextObject startStar, endStar;
    /**
     * starSize and endStarOffset are each 4% of the scene width; for a 1080-wide scene that is
     * 43.2. endStarOffset is the end counter's right margin and also becomes startStarY.
     * endStarTargetY is the end counter's hidden y.
     */
    private float starSize, endStarOffset, startStarY, endStarTargetY;

    /**
     * starMoveAnimator slides the end counter down. starReturnAnimator is created when that slide
     * ends and slides the counter back up after a 500 ms delay. animateEndStar inspects both to
     * avoid overlapping runs.
     */
    private ValueAnimator starMoveAnimator, starReturnAnimator;
    private WallController wallController;

    /**
     * started is set true in startGame and lost on the first goal contact; neither is cleared in
     * this class. Once lost is true, both contact callbacks ignore further contacts.
     */
    private boolean started, lost;

    public GameSceneController(PhysicsWorld world, GameScene scene
            , OutlineBuilder outlineBuilder, Services services) {
        this.world = world;
        this.scene = scene;
        this.outlineBuilder = outlineBuilder;
        this.services = services;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * A null startObject makes the whole call do nothing, which leaves started false and every
     * object field unset.
     */
    public void startGame(final RectObject startObject) {
        if (startObject != null) {

            player = startObject;
            GameProgress playerProfile = App.getComponent().getGameProgress();

            // Clearing the tracker first means per-round counts such as getStarsEarned start from
            // zero for this round.
            playerProfile.getTracker().reset();
            Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Started game");
            AnalyticsEvents.startGame();

            started = true;
            // The first stage is saved as the stage in play, so each call starts the game from
            // there.
            playerProfile.saveStage(playerProfile.getFirstStage());

            // make level
            RectF levelBox = new RectF(0, 0, 0, services.measure());

            // The bounds box has zero width and a height of services.measure(). If measure()
            // returns 800, the box is (0, 0, 0, 800), and walls are spawned from scene height +
            // 800.
            levelBounds = new WallShape(WallShape.WallKind.LEVEL
                    , scene.getContext(), scene.getX(), scene.getY()
                    , scene.getWidth(), scene.getHeight(), levelBox);

            // Unlike replaceLevel, this adds the bounds without calling attachBody on them;
            // scene.attachBody(world) runs later in this method.
            scene.addChild(levelBounds);

            // init stars
            starSize = 0.04f * scene.getWidth();
            startStar = new TextObject(scene.getContext(), starSize
                    , 0, 0, scene.getHeight() * 0.05f
            );
            // Both counters take the current stage's playerColor; Color.parseColor throws
            // IllegalArgumentException if that string is not a color it understands.
            startStar.setColor(Color.parseColor(playerProfile.getCurrentStage().playerColor));
            startStar.setText(playerProfile.getScoreText());
            // Moving up by its own height hides the start counter above the top until
            // showScorePopup slides it down.
            startStar.translate(0, -startStar.getHeight());
            scene.addChild(startStar);

            endStarOffset = 0.04f * scene.getWidth();
            endStar = new TextObject(scene.getContext(), scene.getWidth() - endStarOffset
                    , 0, 0, scene.getHeight() * 0.05f
            );
            endStar.setColor(Color.parseColor(playerProfile.getCurrentStage().playerColor));
            endStar.setIconTint(R.color.star);
            endStar.setIconRes(R.drawable.star);
            endStar.setText(playerProfile.getStarsText());
            // Shifting left by its width puts the counter's right edge endStarOffset from the
            // scene's right side. For example, with width 1080, offset 43.2 and counter width 120,
            // x becomes 916.8. Shifting up by its height hides the counter.
            endStar.translate(-endStar.getWidth(), -endStar.getHeight());
            scene.addChild(endStar);

            endStarTargetY = -endStar.getHeight();
            // The end counter slides down to this y in animateEndStar and back up to
            // endStarTargetY.
            startStarY = endStarOffset;

            // track player input
            PointerTracker tracker = new PointerTracker(startObject);

            // load walls
            wallController = new WallController(world, scene
                    , scene.getHeight() + levelBox.bottom, outlineBuilder);
            // The listener is registered before fillWalls, so it is in place before any walls are
            // spawned.
            wallController.setListener(cleanupListener);
            wallController.fillWalls();

            // link gameplay components
            scene.setOnHoldListener(tracker.getListener());
            scene.attachBody(world);
            // Both callbacks check lost first, so contacts that occur during the round-end
            // animations change nothing.
            world.setContactListener(new NoOpListener() {
                @Override public void preSolve(org.jbox2d.dynamics.contacts.Contact contact, org.jbox2d.collision.Manifold oldManifold) {
                    if (!lost && world.hasContactBetween(contact, RectObject.class, StarObject.class)) {
                        StarObject star = world.getContactBody(contact, StarObject.class);
                        // Disabling the contact in preSolve lets the player pass through a star
                        // with no physical collision; jbox2d still reports the touch to
                        // beginContact, which posts the event.
                        if (star != null)
                            contact.setEnabled(false);   // disable the contact
                    }
                }

                @Override public void beginContact(org.jbox2d.dynamics.contacts.Contact contact) {
                    if (!lost) {
                        if (world.hasContactBetween(contact, RectObject.class, WallShape.class)) {

                            // player hit a fixture
                            WallShape wall = world.getContactBody(contact, WallShape.class);
                            // Only the fixture that the wall reports as its goal shape ends the
                            // round; other fixtures of the same wall are ignored here.
                            if (wall.isGoalShape((org.jbox2d.collision.shapes.PolygonShape)
                                    world.getContactFixture(contact, WallShape.class))) {

                                Logger.verbose(tag, Logger.LogCategory.OTHER
                                        , "Player has lost, score is "
                                                + playerProfile.getScore() + ", high score is "
                                                + playerProfile.getHighScore() + ", stars earned in round is "
                                                + playerProfile.getTracker().getStarsEarned() + ", total stars is "
                                                + playerProfile.getStars()
                                );

                                // lost is set before the dialog is shown, so further contacts in
                                // this round are ignored; turning fast mode off and taps off stops
                                // the round.
                                lost = true;
                                wallController.setFastMode(false);
                                scene.setClickable(false);

                                // show round end dialog
                                GameStageFactory stageDialogFactory = new GameStageFactory();
                                RoundEndDialog roundEndDlg = (RoundEndDialog) stageDialogFactory
                                        .createDialog(scene.getContext(), 10000);
                                // The dialog receives the stage just played before the profile's
                                // current stage is reset to the first one.
                                roundEndDlg.setCurrentStage(playerProfile.getCurrentStage());
                                playerProfile.setCurrentStage(playerProfile.getFirstStage());

                                stageDialogFactory.showDialog(roundEndDlg, new Callback() {
                                    @Override public void onDismissStarted() { }

                                    @Override public void onDismissed() {
                                        // reset current level
                                        MazeAnimator.animateDrain(startObject, 500L, null);
                                        // Both animations run for 500 ms, but only the walls' end
                                        // listener calls retry; the drain is given null, so its
                                        // end triggers nothing.
                                        wallController.animateWalls(500L, new AnimationEndListener() {
                                            @Override public void onAnimationEnd(Animator animation) {
                                                scene.retry();
                                            }
                                        });
                                    }
                                });
                            }
                        } else if (world.hasContactBetween(contact, RectObject.class, StarObject.class)) {
                            StarObject star = world.getContactBody(contact, StarObject.class);
                            // The StageViewHolder wraps the star and is posted on the app's event
                            // bus; this class does nothing else with the touch.
                            if (star != null)
                                SdkBootstrap.getAppComponent().getEventBus().post(new StageViewHolder(star));
                        }
                    }
                }
            });
            // Fast mode is switched on only after all wiring is done, and it is switched off again
            // on loss.
            wallController.setFastMode(true);
        }
    }

    /**
     * This is null until startGame runs. replaceLevel swaps in a new instance, so a reference
     * taken earlier afterward points at the previous level's controller.
     */
    public WallController getWallController() {
        return wallController;
    }

    public boolean isLost() {
        return lost;
    }

    // swap out the level
    public void replaceLevel(OutlineBuilder outlineBuilder, Services services) {
        // wallController must be non-null here, which holds only after startGame.
        this.outlineBuilder = outlineBuilder;
        this.services = services;
        // clean up the previous level
        scene.removeNode(levelBounds);

        // The new bounds are built as in startGame but sized from the new services' measure().
        RectF levelBox = new RectF(0, 0, 0, services.measure());
        levelBounds = new WallShape(WallShape.WallKind.LEVEL, scene.getContext()
                , scene.getX(), scene.getY()
                , scene.getWidth(), scene.getHeight()
                , levelBox
        );
        // Unlike in startGame, the new bounds are attached to the world before being added.
        levelBounds.attachBody(world);
        scene.addChild(levelBounds);

        // attachWalls runs on the outgoing controller before the field is overwritten. The new
        // controller starts at scene height plus the new level height (for example, 1920 + 800 =
        // 2720) and reuses cleanupListener.
        wallController.attachWalls();
        wallController = new WallController(world, scene
                , scene.getHeight() + levelBox.bottom, outlineBuilder);
        wallController.setListener(cleanupListener);
        wallController.fillWalls();
        wallController.setFastMode(true);
    }

    // animate the color of both star counters
    public void updateStarColor(StageConfig stage) {
        // Both counters animate from their current color to the stage's playerColor over
        // TutorialController's duration with no end listener; calling this before startGame fails
        // on the null counters.
        MazeAnimator.animateColor(startStar, startStar.getColor()
                , Color.parseColor(stage.playerColor)
                , TutorialController.getAnimationDuration(), null);
        MazeAnimator.animateColor(endStar, endStar.getColor()
                , Color.parseColor(stage.playerColor)
                , TutorialController.getAnimationDuration(), null);
    }

    // slide the score text in, then back out
    public void showScorePopup(final StageIdEvent event) {
        // The start counter shows the event's score and drops by its own height plus starSize over
        // 250 ms. For example, from y -60 with height 60 and starSize 43.2, it drops to 43.2.
        // After 500 ms it rises back to minus its height.
        startStar.setText(String.valueOf(event.getScore()));

        MazeAnimator.animateMove(startStar, new PointF(startStar.getX(), startStar.getY())
                , new PointF(startStar.getX(), (startStar.getY() + startStar.getHeight() + starSize))
                , 250, new AnticipateOvershootInterpolator(), new AnimationEndListener() {
            @Override public void onAnimationEnd(Animator animation) {
                // Positions are read again when the first slide ends, so the return starts from
                // where the overshoot interpolator left the counter.
                MazeAnimator.animateMoveDelayed(startStar, new PointF(startStar.getX(), startStar.getY())
                        , new PointF(startStar.getX(), -startStar.getHeight()), 250, 500
                        , new AnticipateOvershootInterpolator(), null);
            }
        });
    }

    // animate stars counter up and down to notify user
    public void animateEndStar(final StarsUpdatedEvent event) {
        endStar.setText(String.valueOf(event.getStars()));
        // x is recomputed because the new text can change the counter's width, and this keeps its
        // right edge endStarOffset from the scene's right side.
        endStar.setX(scene.getWidth() - endStarOffset - endStar.getWidth());

        // ignore the event if animation is currently running
        if (starMoveAnimator == null || !starMoveAnimator.isRunning()) {

            // cancel the animation that moves the star back
            if (starReturnAnimator != null && starReturnAnimator.isStarted()) {
                // Listeners are removed before cancel, so the cancelled return fires no update or
                // end callbacks and the counter stays where it was to slide down from there.
                starReturnAnimator.removeAllUpdateListeners();
                starReturnAnimator.removeAllListeners();
                starReturnAnimator.cancel();
            }

            // A single update listener serves both animators and writes each animated value as the
            // counter's y.
            final ValueAnimator.AnimatorUpdateListener starMoveListener
                    = new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    endStar.setPosition(endStar.getX(), (float) animation.getAnimatedValue());
                }
            };

            // Starting from the current y means that after an interrupted return, the counter
            // slides down from mid-way instead of jumping.
            starMoveAnimator = ValueAnimator.ofFloat(endStar.getY(), startStarY);
            starMoveAnimator.setDuration(250);
            starMoveAnimator.setRepeatCount(0);
            starMoveAnimator.setInterpolator(new AnticipateOvershootInterpolator());
            starMoveAnimator.addListener(new AnimationEndListener() {
                @Override public void onAnimationEnd(Animator animation) {
                    // A new return animator is built each time the down slide ends; it holds at
                    // startStarY for 500 ms and then rises to endStarTargetY.
                    starReturnAnimator = ValueAnimator.ofFloat(startStarY, endStarTargetY);
                    starReturnAnimator.setDuration(250);
                    starReturnAnimator.setRepeatCount(0);
                    starReturnAnimator.setInterpolator(new AnticipateOvershootInterpolator());
                    starReturnAnimator.setStartDelay(500);
                    starReturnAnimator.addUpdateListener(starMoveListener);
                    starReturnAnimator.start();
                }
            });
            starMoveAnimator.addUpdateListener(starMoveListener);
            starMoveAnimator.start();
        }
    }

    /**
     * Every WallController this class creates shares this listener, both in startGame and in
     * replaceLevel.
     */
    private WallController.WallSpawnListener cleanupListener = new WallController.WallSpawnListener() {
        @Override public void onWallsReady() {
            // move the player and the star counters to the end of the scene's children
            if (player != null && scene.hasChild(player)) {
                scene.removeChild(player);
                scene.addChild(player);
            }
            // Both counters must be in the scene; if either is missing, neither is moved.
            if (startStar != null && endStar != null && scene != null
                    && scene.hasChild(startStar) && scene.hasChild(endStar)) {
                scene.removeChild(startStar);
                scene.addChild(startStar);
                scene.removeChild(endStar);
                scene.addChild(endStar);
            }
        }
    };
}
