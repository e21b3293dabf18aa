/*
 * Root node of a level in play. It owns a zero-gravity PhysicsWorld, steps it each frame before
 * updating its children, and builds each level through GameSceneController and TutorialController.
 * startLevel clears every body and child, builds OutlineBuilder and Services for the current
 * stage, and lays out the tutorial; when the tutorial completes, the game controller starts with
 * the player RectObject. EventBus handlers react to stage changes by recoloring and resizing the
 * player and swapping the level, and they also handle star, score and timed events. Four handlers
 * do nothing unless both controllers exist, so they go quiet once retry clears them.
 */
package com.wellara.mazephase.physics.scene;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.animation.MazeAnimator;
import com.wellara.mazephase.game.GameSceneController;
import com.wellara.mazephase.game.TutorialController;
import com.wellara.mazephase.gameobject.BitmapShape;
import com.wellara.mazephase.gameobject.ColorBlock;
import com.wellara.mazephase.gameobject.GameObject;
import com.wellara.mazephase.gameobject.PhysicsWorld;
import com.wellara.mazephase.gameobject.RectObject;
import com.wellara.mazephase.gameobject.ShapeBody;
import com.wellara.mazephase.mazegen.OutlineBuilder;
import com.wellara.mazephase.mazegen.Services;
import com.wellara.mazephase.mazegen.StageInfo;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.mazephase.stagedata.StageEvent;
import com.wellara.mazephase.stagedata.StageIdEvent;
import com.wellara.mazephase.stagedata.StageViewHolder;
import com.wellara.mazephase.stagedata.StarsUpdatedEvent;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.listener.AnimationEndListener;
import com.wellara.sharedlibrary.eventbus.events.SpecificEvent;
import com.wellara.sharedlibrary.eventbus.events.TimedEventHolder;
import com.wellara.sharedlibrary.logging.Logger;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.greenrobot.eventbus.Subscribe;

/**
 * Root scene of a level: owns the PhysicsWorld, builds the level
 * with its controllers and reacts to stage, star and game events.
 */
public class GameScene extends NodeGroup {
    private final String tag = getClass().getSimpleName();

    private PhysicsWorld world;
    private GameSceneController gameController;
    private TutorialController tutorialController;
    private Services services;

    public GameScene(Context context, float x, float y, float width, float height) {
        super(context, x, y, width, height);

        // With zero gravity, bodies move only by the velocities set on them; sleep lets idle
        // bodies skip simulation.
        world = new PhysicsWorld(new Vec2(0.0f, 0.0f));
        world.setAllowSleep(true);
    }

    /**
     * A plain restart never hands the current RectObject over to the new tutorialController.
     */
    public void restartLevel() {
        startLevel(false);
    }

    /**
     * @param isTutorial    true to hand the current RectObject
     *                      over to the new tutorialController
     */
    public void startLevel(boolean isTutorial) {
        // Clicks are turned off for the whole child tree while the level is rebuilt.
        setClickable(false);

        // Each body still in the world's list goes through the PhysicsWorld override, which skips
        // any body that is no longer in that list.
        for (Body body = world.getBodyList(); body != null; body = body.getNext()) {
            world.destroyBody(body);
        }

        // Looked up before removeAllChildren so it can still be handed to the new tutorialController.
        RectObject rectObject = findChild(RectObject.class);
        removeAllChildren();

        final StageConfig stage = App.getComponent().getGameProgress().getCurrentStage();
        StageInfo stageInfo = new StageInfo(stage);

        final OutlineBuilder outlineBuilder = new OutlineBuilder(stageInfo, stage, context,
                width);
        services = new Services(outlineBuilder, stage, context,
                x, y, width, height);

        // The completion listener reads the gameController field when it fires, so it starts
        // whichever controller is current at that moment.
        gameController = new GameSceneController(world, this, outlineBuilder, services);
        tutorialController = new TutorialController(world, this, services,
                new TutorialController.CompletionListener() {
                    @Override
                    public void onCompletion(RectObject containerView) {
                        gameController.startGame(containerView);
                    }
                });

        if (isTutorial && rectObject != null) {
            tutorialController.setCurrentTarget(rectObject);
        }

        tutorialController.relayout();
    }

    /**
     * Clearing both controllers makes the stage and star handlers ignore events until restartLevel
     * builds new ones. That restart happens only when a ColorBlock exists and its fade finishes.
     */
    public void retry() {
        Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Retry game");

        tutorialController = null;
        gameController = null;

        ColorBlock colorBlock = findChild(ColorBlock.class);
        if (colorBlock != null) {
            // The fade lasts one fifth of the tutorial animation duration.
            MazeAnimator.animateColor(colorBlock, colorBlock.getColor(),
                    Color.parseColor(App.getComponent().getGameProgress().getCurrentStage().backgroundColor),
                    TutorialController.getAnimationDuration() / 5,
                    new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            restartLevel();
                        }
                    });
        }
    }

    /**
     * null is ignored. Nested groups are walked depth-first, and each node is removed from this
     * scene's children before its body, if any, is passed to world.destroyBody.
     */
    public void removeNode(GameObject view) {
        if (view != null) {
            if (view instanceof NodeGroup) {
                NodeGroup group = (NodeGroup) view;

                // remove children before destroying bodies
                for (int i = 0; i < group.childCount(); i++) {
                    // Nested groups are handled by recursion, so the bodies of deeper nodes are
                    // destroyed as well.
                    removeNode(group.getChild(i));
                }

                // remove view first before destroying view's body
                removeChild(group);
                if (group.getBody() != null) {
                    world.destroyBody(group.getBody());
                }
            } else {
                removeChild(view);
                if (view.getBody() != null) {
                    world.destroyBody(view.getBody());
                }
            }
        }
    }

    @Override
    public void update() {
        // Fixed 60 Hz step with 8 velocity and 3 position iterations. Stepping before the children
        // update lets ShapeBody read fresh body positions, and PhysicsWorld destroys queued bodies
        // right after the step.
        world.step(1.0f / 60.0f, 8, 3);
        super.update();
    }

    @Subscribe
    public void onEvent(StageEvent event) {
        // There are two paths. During play, the level is swapped in place once the player's resize
        // animation ends. Before play starts, the tutorial's completion listener is replaced so
        // the tutorial leads into startLevel(true), which carries the player over.
        if (tutorialController != null && gameController != null) {
            final StageConfig stage = event.getStage();

            if (gameController.isStarted()) {
                if (!gameController.isLost()) {
                    StageInfo stageInfo = new StageInfo(stage);

                    // Builders for the incoming stage are made now; the local outlineBuilder is
                    // captured by the animation callback below.
                    final OutlineBuilder outlineBuilder = new OutlineBuilder(stageInfo,
                            stage, this.context, width);
                    services = new Services(outlineBuilder, stage, this.context,
                            x, y, width, height);

                    ColorBlock colorBlock = findChild(ColorBlock.class);
                    if (colorBlock != null) {
                        MazeAnimator.animateColor(colorBlock, colorBlock.getColor(),
                                Color.parseColor(stage.backgroundColor),
                                TutorialController.getAnimationDuration(), null);
                    }
                    final RectObject rectObject = findChild(RectObject.class);
                    if (rectObject != null) {
                        float newWidth = services.playerSizeFor(stage);
                        // The controller that is current now is captured so the end callback can
                        // compare it with the field.
                        final GameSceneController controller = gameController;

                        MazeAnimator.animateScaleAndColor(rectObject, rectObject.getOriginalWidth(), newWidth,
                                rectObject.getColor(), Color.parseColor(stage.playerColor),
                                TutorialController.getAnimationDuration(), new AnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // A retry meanwhile has cleared or rebuilt the level this
                                        // animation was for, so there is nothing to swap.
                                        if (gameController != controller) {
                                            return;
                                        }
                                        // The old body is destroyed and a new one attached only
                                        // after the resize animation has finished.
                                        if (rectObject.getBody() != null) {
                                            world.destroyBody(rectObject.getBody());
                                        }
                                        rectObject.attachBody(world);
                                        if (!gameController.isLost()) {
                                            gameController.replaceLevel(outlineBuilder, services);
                                        }
                                    }
                                });

                        // The star color changes right away, without waiting for the player
                        // animation.
                        gameController.updateStarColor(stage);
                    }
                }
            } else {
                setClickable(false);
                tutorialController.setCompletionListener(new TutorialController.CompletionListener() {
                    @Override
                    public void onCompletion(RectObject containerView) {
                        startLevel(true);
                    }
                });

                ColorBlock colorBlock = findChild(ColorBlock.class);
                if (colorBlock != null) {
                    MazeAnimator.animateColor(colorBlock, colorBlock.getColor(),
                            Color.parseColor(stage.backgroundColor),
                            TutorialController.getAnimationDuration(), null);
                }

                RectObject rectObject = findChild(RectObject.class);
                if (rectObject != null) {
                    float newWidth = services.playerSizeFor(stage);

                    // This branch scales from getWidth, while the in-play branch above starts from
                    // getOriginalWidth.
                    MazeAnimator.animateScaleAndColor(rectObject, rectObject.getWidth(), newWidth,
                            rectObject.getColor(), Color.parseColor(stage.playerColor),
                            TutorialController.getAnimationDuration(), null);

                    // move for animation so center aligned with puzzle zone
                    MazeAnimator.animateMove(rectObject,
                            new PointF(rectObject.getX(), rectObject.getY()),
                            new PointF((width - newWidth) * 0.5f,
                                    tutorialController.computeCenteredPosition(newWidth)),
                            TutorialController.getAnimationDuration(),
                            new LinearInterpolator(), null);
                }
                tutorialController.startExitAnimation();
            }
        }
    }

    @Subscribe
    public void onEvent(StageIdEvent event) {
        if (tutorialController != null && gameController != null && gameController.isStarted()) {
            gameController.showScorePopup(event);
        }
    }

    @Subscribe
    public void onEvent(StarsUpdatedEvent event) {
        if (tutorialController != null && gameController != null && gameController.isStarted()) {
            gameController.animateEndStar(event);

            // All three tiers of this achievement are unlocked on any star update during play.
            App.getComponent().getAchievements().unlockAchievement(getContext(), R.string.achievement_i_see_stars_i);
            App.getComponent().getAchievements().unlockAchievement(getContext(), R.string.achievement_i_see_stars_ii);
            App.getComponent().getAchievements().unlockAchievement(getContext(), R.string.achievement_i_see_stars_iii);
        }
    }

    @Subscribe
    public void onEvent(StageViewHolder event) {
        if (tutorialController != null && gameController != null && gameController.isStarted()) {
            SdkBootstrap.getAppComponent().getSoundPlayer().playSound(R.raw.star);

            final BitmapShape shape = event.getStar();
            // Keeping the star's body makes PhysicsWorld drop new contacts that involve it while
            // the shrink animation runs.
            world.keepBody(shape.getBody());

            // shrinkAndRemoveChild is called once per ShapeBody with the same star.
            for (ShapeBody wall: gameController.getWallController().getWalls()) {
                wall.shrinkAndRemoveChild(this, shape, new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Destruction is queued instead of done here, so it happens after the next
                        // world step rather than in the middle of one.
                        world.queueDestroy(shape.getBody());
                    }
                });
            }

            GameProgress gameProgress = App.getComponent().getGameProgress();
            gameProgress.getTracker().collectStar();

            Logger.verbose(tag, Logger.LogCategory.OTHER, "Collected star, total stars is " + gameProgress.getStars());
        }
    }

    @Subscribe
    public void onEvent(SpecificEvent event) {
        // Any SpecificEvent restarts the level without handing the player to the tutorial, then
        // stops the music.
        restartLevel();
        SdkBootstrap.getAppComponent().getSoundPlayer().stopMusic();
    }

    @Subscribe
    public void onEvent(TimedEventHolder.TimestampedEvent event) {
        // Every timestamped event unlocks all three tiers at once.
        App.getComponent().getAchievements().unlockAchievement(getContext(), R.string.achievement_no_game_no_life_i);
        App.getComponent().getAchievements().unlockAchievement(getContext(), R.string.achievement_no_game_no_life_ii);
        App.getComponent().getAchievements().unlockAchievement(getContext(), R.string.achievement_no_game_no_life_iii);
    }
}
