/*
 * Builds and removes the animated tutorial and menu screen on a GameScene. buildTutorial drops the
 * title in, slides a row of menu buttons in from both sides, and shows a progress bar that fills
 * while the player's stage view overlaps it; on a first run it also adds a pulsing hand. When the
 * bar reports its animation end, startExitAnimation sends every view off screen and records each
 * one in pendingViews. The last exit animation to finish removes the background and hands
 * currentTarget to the CompletionListener. buildTutorial must run before startExitAnimation,
 * because it creates the views and sets topY and bottomY.
 */
package com.wellara.mazephase.game;

import android.animation.Animator;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.animation.AnticipateOvershootInterpolator;

import com.wellara.mazephase.App;
import com.wellara.mazephase.analytics.AnalyticsEvents;
import com.wellara.mazephase.animation.MazeAnimator;
import com.wellara.mazephase.gameobject.BitmapShape;
import com.wellara.mazephase.gameobject.ColorBlock;
import com.wellara.mazephase.gameobject.GameObject;
import com.wellara.mazephase.gameobject.MenuButton;
import com.wellara.mazephase.gameobject.PhysicsWorld;
import com.wellara.mazephase.gameobject.ProgressBarObject;
import com.wellara.mazephase.gameobject.RectObject;
import com.wellara.mazephase.gameobject.TitleBlock;
import com.wellara.mazephase.gameobject.WallShape;
import com.wellara.mazephase.physics.scene.GameScene;
import com.wellara.mazephase.mazegen.Services;
import com.wellara.mazephase.visitor.ShapeConsumer;
import com.wellara.mazephase.visitor.ShapeVisitor;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.dialog.BaseDialog;
import com.wellara.sharedlibrary.eventbus.events.EventGroup;
import com.wellara.sharedlibrary.listener.AnimationEndListener;
import com.wellara.sharedlibrary.callback.Callback;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer.SoundIds;
import com.wellara.sharedlibrary.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class TutorialController {
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private final String logTag = getClass().getSimpleName();

    private PhysicsWorld world;
    private GameScene screen;
    private Services services;
    /**
     * topY is the bottom edge of the title area and bottomY is the top edge of the button row;
     * both are set only by buildTutorial and are read by computeCenteredPosition.
     */
    private float topY;
    private float bottomY;

    //The object handed to the completion listener once the exit animation is done
    private RectObject currentTarget;

    //The list of animating views. Makes cleanup easier
    private List<GameObject> pendingViews = new ArrayList<>();

    private TitleBlock titleView;
    /**
     * Replaced with a fresh list on each build, so relayout removes only the latest buttons.
     */
    private List<MenuButton> stageButtons = new ArrayList<>();
    private ProgressBarObject primaryButton;
    private BitmapShape tutorialHand;

    /**
     * Stays on screen until every exit animation has finished, and is then removed in
     * createExitListener.
     */
    private WallShape menuBackground;

    /**
     * The constructor only stores references; nothing is drawn until buildTutorial is called.
     */
    public TutorialController(PhysicsWorld world, GameScene screen, Services services,
                              CompletionListener listener) {
        this.world = world;
        this.screen = screen;
        this.services = services;
        completionListener = listener;
    }

    // Keep track of the onboarding object through the class life cycle
    public void setCurrentTarget(RectObject currentTarget) {
        // If this is set before buildTutorial, the new stage view takes this target's position and
        // the old target is removed from the screen.
        this.currentTarget = currentTarget;
    }

    /**
     * This 1000 ms value is used for fills, drains and moves, and is also split into the stagger
     * delays for the buttons.
     */
    public static long getAnimationDuration() {
        return 1000;
    }

    /**
     * Receives whichever stage view is currentTarget when the last exit animation ends.
     */
    public interface CompletionListener {
        void onCompletion(RectObject completedTarget);
    }

    private CompletionListener completionListener;

    /**
     * Replaces the listener passed to the constructor; null means completion is not reported.
     */
    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Runs the full build again. The previous build's objects leave the screen first, and if a
     * target already exists, the new stage view takes its place.
     */
    public void relayout() {
        // The stage view is not removed here, because buildTutorial removes currentTarget itself
        // when one exists.
        screen.removeNode(screen.findChild(ColorBlock.class));
        screen.removeNode(menuBackground);
        screen.removeNode(primaryButton);
        screen.removeNode(titleView);
        screen.removeNode(tutorialHand);
        for (MenuButton button : stageButtons) {
            screen.removeNode(button);
        }
        buildTutorial();
    }

    /**
     * Returns a y position based on the band set by buildTutorial, so it is only meaningful after
     * a build. Example: topY 100, bottomY 900, height 100 gives doubleHeight 200 and top 200 + 400
     * = 600, and the result is 600 + (900 - 600 - 100) * 0.5 = 700.
     */
    public float computeCenteredPosition(float height) {
        float doubleHeight = height * 2;
        float top = doubleHeight + ((bottomY - topY - doubleHeight) * 0.5f + topY);
        return top + (bottomY - top - height) * 0.5f;
    }

    public void buildTutorial() {
        // Every size is a share of the screen, so the layout scales with the screen's dimensions.
        float titleTopPadding = screen.getHeight() * 0.05f,
                titleWidth = screen.getWidth(),
                titleHeight = screen.getHeight() * 0.3f;

        topY = titleTopPadding + titleHeight;

        float buttonPadding = screen.getWidth() * 0.1f;

        int numButtons = MenuButton.MenuIcon.values().length;
        // Leaves one padding gap before, between and after each button. Example: width 1000 with
        // four icons gives padding 100 and size (1000 - 500) / 4 = 125.
        float buttonSize = (screen.getWidth() - (numButtons + 1) * buttonPadding) / (float) numButtons;

        // The button row occupies the space from bottomY down to one padding above the screen
        // bottom.
        bottomY = screen.getHeight() - buttonSize - buttonPadding;

        // The primary bar is centred between the title and the menu buttons
        float barLength = services.measure() * 2;
        // Centres the bar, twice services.measure() long, in the band between topY and bottomY.
        float barY = topY + (bottomY - topY - barLength) * 0.5f;
        float barBottomY = barY + barLength;

        // The screen fill where the tutorial takes part
        screen.addChild(
                new ColorBlock(
                        screen.getContext(),
                        0.0f,
                        0.0f,
                        screen.getWidth(),
                        screen.getHeight()
                )
        );

        // A full-screen menu wall built with an empty RectF; it is removed only after the exit
        // finishes.
        menuBackground = new WallShape(
                WallShape.WallKind.MENU,
                screen.getContext(),
                0.0f,
                0.0f,
                screen.getWidth(),
                screen.getHeight(),
                new RectF()
        );
        screen.addChild(menuBackground);

        // The primary tutorial bar
        primaryButton = new ProgressBarObject(
                screen.getContext(),
                (screen.getWidth() - barLength) * 0.5f,
                barY,
                barLength
        );
        screen.addChild(primaryButton);

        // The screen becomes clickable only when the bar's fill animation ends, so menu taps do
        // nothing before then.
        MazeAnimator.animateFill(
                primaryButton,
                getAnimationDuration(),
                new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        screen.setClickable(true);
                    }
                }
        );

        // The stage view the player moves onto the bar
        final RectObject stageView = services.createPlayer();
        // The bar can restart only while pendingViews is empty, so it cannot start again once the
        // exit has begun; any other call to consume runs the bar backwards.
        stageView.addListener(new ShapeConsumer() {
            @Override
            public void consume(GameObject shape) {
                // Fill the bar while the shape overlaps it and no exit animation
                // is still running, otherwise let it run back
                if (shape.overlaps(primaryButton) && pendingViews.isEmpty()) {
                    primaryButton.start();
                } else {
                    primaryButton.reverse();
                }
            }
        });

        // The tracker turns hold moves into body velocity for this stage view; it is registered
        // with the screen further down.
        PointerTracker pointerTracker = new PointerTracker(stageView);

        screen.addChild(stageView);

        // First time onboarding
        if (currentTarget == null) {
            // Incremental fill of the stage object
            MazeAnimator.animateFill(
                    stageView,
                    getAnimationDuration(),
                    null
            );

            // Position the stage view in the empty space between the bar and the buttons
            stageView.setPosition(
                    stageView.getX(),
                    barBottomY + (bottomY - barBottomY - services.measure()) * 0.5f
            );

            // On a first run the stage view sits halfway between the bar's bottom edge and the
            // button row, and becomes the tracked target.
            currentTarget = stageView;

        // Onboarding that resumes from the previous controller's target
        } else {
            // Position the stage view to overlay the previous controller's main view
            stageView.setPosition(
                    currentTarget.getX(),
                    currentTarget.getY()
            );

            // The previous target leaves the screen, and the new stage view takes its place as
            // currentTarget.
            screen.removeNode(currentTarget);

            currentTarget = stageView;
        }

        // From here, hold moves on the screen steer the new stage view.
        screen.setOnHoldListener(pointerTracker.getListener());

        // A single visitor is shared by every menu button and dispatches on the button's icon.
        ShapeVisitor shapeVisitor = new ShapeVisitor() {
            @Override
            public void onClick(GameObject shape) {
                // Ignore menu taps while the target sits on the primary bar
                if (!(shape instanceof MenuButton) || currentTarget.overlaps(primaryButton)) {
                    // Taps on anything other than a menu button are ignored, as are taps while the
                    // target overlaps the bar, so no dialog opens while the bar is filling.
                    return;
                }

                // The click sound plays only for taps that pass the check above.
                SdkBootstrap.getAppComponent().getSoundPlayer().playSound(SoundIds.clickSound);

                switch (((MenuButton) shape).getIcon()) {
                    case PACKS:
                        Logger.verbose(logTag, Logger.LogCategory.USER_INTERACTION, "Opened stage selector");
                        AnalyticsEvents.openStageSelector();

                        final GameStageFactory gameStageFactory = new GameStageFactory();
                        final BaseDialog dialog = gameStageFactory.createDialog(screen.getContext(), 10001);

                        // The dialog stays registered on the event bus while it is shown and is
                        // unregistered when its dismissal starts.
                        SdkBootstrap.getAppComponent().getEventBus().register(dialog);

                        gameStageFactory.showDialog(dialog, new Callback() {
                            @Override
                            public void onDismissStarted() {
                                Logger.verbose(logTag, Logger.LogCategory.USER_INTERACTION, "Closed stage selector");
                                AnalyticsEvents.closeStageSelector();
                                SdkBootstrap.getAppComponent().getEventBus().unregister(dialog);
                            }

                            @Override
                            public void onDismissed() {

                            }
                        });
                        break;
                    case LEADERBOARDS:
                        Logger.verbose(logTag, Logger.LogCategory.USER_INTERACTION, "Opened leaderboards");
                        AnalyticsUtils.logOpenLeaderboards();
                        // Leaderboards and achievements are opened by posting an event rather than
                        // by a direct call.
                        SdkBootstrap.getAppComponent().getEventBus().post(new EventGroup.ShowLeaderboardsEvent());
                        break;
                    case ACHIEVEMENTS:
                        Logger.verbose(logTag, Logger.LogCategory.USER_INTERACTION, "Opened achievements");
                        AnalyticsUtils.logOpenAchievements();
                        SdkBootstrap.getAppComponent().getEventBus().post(new EventGroup.ShowAchievementsEvent());
                        break;
                    case SETTINGS:
                        Logger.verbose(logTag, Logger.LogCategory.USER_INTERACTION, "Opened settings");
                        AnalyticsUtils.logOpenSettings();
                        GameStageFactory dialogFactory = new GameStageFactory();

                        // Unlike the stage selector, the settings dialog is created and shown in
                        // one call and is not registered on the event bus.
                        dialogFactory.showNewDialog(screen.getContext(), 0, new Callback() {
                            @Override
                            public void onDismissStarted() {
                                Logger.verbose(logTag, Logger.LogCategory.USER_INTERACTION, "Closed settings");
                                AnalyticsUtils.logCloseSettings();
                            }

                            @Override
                            public void onDismissed() {

                            }
                        });
                        break;
                }
            }
        };

        // The title starts just above the screen at y = -titleHeight and drops to titleTopPadding
        // with an overshoot.
        titleView = new TitleBlock(
                screen.getContext(),
                (screen.getWidth() - titleWidth) * 0.5f,
                -titleHeight,
                titleWidth,
                titleHeight
        );
        screen.addChild(titleView);

        MazeAnimator.animateMove(
                titleView,
                new PointF(titleView.getX(), titleView.getY()),
                new PointF(titleView.getX(), titleTopPadding),
                getAnimationDuration(),
                new AnticipateOvershootInterpolator(),
                null
        );

        stageButtons = new ArrayList<>();

        MenuButton.MenuIcon[] icons = MenuButton.MenuIcon.values();
        List<PointF> iconPositions = new ArrayList<>();

        for (int i = 0; i < icons.length; ++i) {
            // The slot x is (buttonSize + buttonPadding) * i + buttonPadding; with size 125 and
            // padding 100, index 2 lands at 550.
            iconPositions.add(new PointF((buttonSize + buttonPadding) * i + buttonPadding, bottomY));

            // Each button starts off screen to the left and reaches its slot only through the
            // animations below.
            MenuButton button = new MenuButton(
                    icons[i],
                    screen.getContext(),
                    -buttonSize,
                    0.0f,
                    buttonSize
            );

            button.setOnClickListener(shapeVisitor);

            stageButtons.add(button);
            screen.addChild(button);
        }

        // The delay is 1000 divided by the number of button pairs, rounded up: four buttons give
        // 500 ms and five give about 333 ms.
        long staggerDelay = (long) (getAnimationDuration() / Math.ceil(stageButtons.size() / 2.0d));

        // Pairs are handled from the outside in: the i-th button from the left and its mirror from
        // the right share the delay i * staggerDelay.
        for (int i = 0; i < stageButtons.size() * 0.5; ++i) {
            final GameObject button = stageButtons.get(i);
            final GameObject button2 = stageButtons.get(stageButtons.size() - i - 1);

            // With an odd count the middle index is reached once, and button and button2 are then
            // the same object. It moves vertically from below the screen to the coordinates it
            // already holds rather than to an iconPositions slot.
            if (stageButtons.size() % 2 == 1 && i == (int) (stageButtons.size() * 0.5)) {
                MazeAnimator.animateMoveDelayed(
                        button,
                        new PointF(
                                button.getX(),
                                screen.getHeight() + button.getHeight()
                        ),
                        new PointF(
                                button.getX(),
                                button.getY()
                        ),
                        staggerDelay,
                        i * staggerDelay,
                        new AnticipateOvershootInterpolator(),
                        null
                );
            } else {
                // The left button of the pair slides in along its row from just past the left
                // edge.
                MazeAnimator.animateMoveDelayed(
                        button,
                        new PointF(
                                -button.getWidth(),
                                iconPositions.get(i).y
                        ),
                        new PointF(
                                iconPositions.get(i).x,
                                iconPositions.get(i).y
                        ),
                        staggerDelay,
                        i * staggerDelay,
                        new AnticipateOvershootInterpolator(),
                        null
                );

                // The mirror button slides in along the same row from just past the right edge.
                MazeAnimator.animateMoveDelayed(
                        button2,
                        new PointF(
                                screen.getWidth() + button2.getWidth(),
                                iconPositions.get(stageButtons.size() - i - 1).y
                        ),
                        new PointF(
                                iconPositions.get(stageButtons.size() - i - 1).x,
                                iconPositions.get(stageButtons.size() - i - 1).y
                        ),
                        staggerDelay,
                        i * staggerDelay,
                        new AnticipateOvershootInterpolator(),
                        null
                );
            }
        }

        // When the bar reports the end of its animation, the exit sequence starts.
        primaryButton.setAnimationListener(new ProgressBarObject.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                startExitAnimation();
            }
        });

        // The hand appears only until the tutorial is marked finished, which startExitAnimation
        // does.
        if (!App.getComponent().getGameProgress().isTutorialFinished()) {
            float handSize = services.measure() * 1.5f;
            // A quarter of the band height left after the hand, used as the distance the hand
            // travels in each pulse.
            float handDistance = (bottomY - topY - handSize) * 0.25f;
            float finalX = primaryButton.getX() + primaryButton.getWidth();

            TutorialHandHelper helper = new TutorialHandHelper();
            tutorialHand = helper.createHand(screen.getContext(), handSize, handSize);
            // x centres the hand in the space right of the bar; y centres the whole pulse range,
            // from y down to y + handDistance + handSize, inside the band.
            tutorialHand.setPosition(
                    finalX + (screen.getWidth() - finalX - handSize) * 0.5f,
                    topY + (bottomY - topY - handSize - handDistance) * 0.5f
            );
            screen.addChild(tutorialHand);

            helper.pulseHand(tutorialHand, handDistance);

            MazeAnimator.animateFill(
                    tutorialHand,
                    getAnimationDuration(),
                    null
            );
        }

        // The scene is attached to the physics world only after all children have been added.
        screen.attachBody(world);
    }

    /**
     * Each view is added to pendingViews before its exit animation starts. This stops the bar from
     * restarting and makes completion wait until the list is empty again.
     */
    public void startExitAnimation() {
        if (tutorialHand != null) {
            pendingViews.add(tutorialHand);
            MazeAnimator.animateDrain(
                    tutorialHand,
                    getAnimationDuration(),
                    createExitListener(tutorialHand)
            );

            // Marking the tutorial finished here means later builds skip the hand, and clearing
            // the field stops a second call from draining it again.
            App.getComponent().getGameProgress().setTutorialFinished(true);
            Logger.verbose(logTag, Logger.LogCategory.OTHER, "Tutorial completed");
            AnalyticsEvents.tutorialCompleted();
            tutorialHand = null;
        }

        // The bar drains, and the title then rises back above the screen.
        pendingViews.add(primaryButton);
        MazeAnimator.animateDrain(
                primaryButton,
                getAnimationDuration(),
                createExitListener(primaryButton)
        );

        pendingViews.add(titleView);
        MazeAnimator.animateMove(
                titleView,
                new PointF(titleView.getX(), titleView.getY()),
                new PointF(titleView.getX(), -titleView.getHeight()),
                getAnimationDuration(),
                new AnticipateOvershootInterpolator(),
                createExitListener(titleView)
        );

        // The same stagger as the entry is used, so each button leaves the way it came in.
        long staggerDelay = (long) (getAnimationDuration() / Math.ceil(stageButtons.size() / 2.0d));

        for (int i = 0; i < stageButtons.size() * 0.5; ++i) {
            final GameObject button = stageButtons.get(i);
            final GameObject button2 = stageButtons.get(stageButtons.size() - i - 1);

            if (stageButtons.size() % 2 == 1 && i == (int) (stageButtons.size() * 0.5)) {
                // The middle button of an odd count is added once and drops below the screen.
                pendingViews.add(button);
                MazeAnimator.animateMoveDelayed(
                        button,
                        new PointF(
                                button.getX(),
                                button.getY()
                        ),
                        new PointF(
                                button.getX(),
                                screen.getHeight() + button.getHeight()
                        ),
                        staggerDelay,
                        i * staggerDelay,
                        new AnticipateOvershootInterpolator(),
                        createExitListener(button)
                );
            } else {
                // Outer buttons leave sideways along their rows, the left one past the left edge
                // and its mirror past the right edge.
                pendingViews.add(button);
                MazeAnimator.animateMoveDelayed(
                        button,
                        new PointF(
                                button.getX(),
                                button.getY()
                        ),
                        new PointF(
                                -button.getWidth(),
                                button.getY()
                        ),
                        staggerDelay,
                        i * staggerDelay,
                        new AnticipateOvershootInterpolator(),
                        createExitListener(button)
                );

                pendingViews.add(button2);
                MazeAnimator.animateMoveDelayed(
                        button2,
                        new PointF(
                                button2.getX(),
                                button2.getY()
                        ),
                        new PointF(
                                screen.getWidth() + button2.getWidth(),
                                button2.getY()
                        ),
                        staggerDelay,
                        i * staggerDelay,
                        new AnticipateOvershootInterpolator(),
                        createExitListener(button2)
                );
            }
        }
    }

    /**
     * Removes the finished view from the screen and from pendingViews. The listener that empties
     * the list removes the background and reports currentTarget exactly once.
     */
    private AnimationEndListener createExitListener(final GameObject object) {

        return new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                screen.removeNode(object);
                pendingViews.remove(object);

                if (pendingViews.isEmpty()) {
                    screen.removeNode(menuBackground);

                    if (completionListener != null) {
                        completionListener.onCompletion(currentTarget);
                    }
                }
            }
        };
    }
}
