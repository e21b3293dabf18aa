/*
 * Keeps a column of maze wall bodies moving down through the game scene. Walls are built on a
 * named worker thread, each one spacing above the last (more negative y), then added to the scene
 * and the physics world on the main thread; the walls list is shared by both threads. A pass
 * listener on every wall removes walls that reach cullY, adds score, may advance the stage, and
 * spawns one new wall when it fires for the newest wall. fillWalls tops the column up, and
 * setFastMode switches all walls between the fast velocity and the zero vector.
 */
package com.wellara.mazephase.game;

import com.wellara.mazephase.App;
import com.wellara.mazephase.analytics.AnalyticsEvents;
import com.wellara.mazephase.animation.MazeAnimator;
import com.wellara.mazephase.visitor.ShapeConsumer;
import com.wellara.mazephase.gameobject.GameObject;
import com.wellara.mazephase.gameobject.PhysicsWorld;
import com.wellara.mazephase.gameobject.ShapeBody;
import com.wellara.mazephase.physics.scene.GameScene;
import com.wellara.mazephase.mazegen.BackgroundStarGenerator;
import com.wellara.mazephase.mazegen.OutlineBuilder;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.listener.AnimationEndListener;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.logging.Logger.LogCategory;
import com.wellara.sharedlibrary.utils.UIUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jbox2d.common.Vec2;

public class WallController
{
    /**
     * A simple listener that notify of events relating to wall spawning
     */
    public interface WallSpawnListener
    {
        /**
         * Called after the spawned walls have been added to the scene.
         */
        void onWallsReady();
    }
    
    private final String tag = getClass().getSimpleName();
    /**
     * Spawns add on the worker thread while the main thread removes and iterates, so every loop
     * works on a snapshot.
     */
    private List<ShapeBody> walls = new CopyOnWriteArrayList<>();
    private PhysicsWorld world;
    private GameScene sceneLayer;
    /**
     * Y at or beyond which a wall counts as passed and is removed; it also scales the fast speed
     * and the target wall count.
     */
    private float cullY;
    private OutlineBuilder generator;
    public WallSpawnListener listener;
    /**
     * Spawn y used when the list is empty; it starts at -totalHeight and moves to one spacing
     * above each removed wall.
     */
    private float lastWallY;
    private int targetWallCount;

    /**
     * new Vec2() is the zero vector, so walls that are not in fast mode are given no velocity.
     */
    private Vec2 normalSpeed = new Vec2();
    private Vec2 fastSpeed;

    private boolean fastMode = false;

    /**
     * Neither counter is reset by this class, so both count across the controller's whole
     * lifetime.
     */
    private int passedCount = 0;
    private int spawnedCount = 0;

    /**
     * The walls that have already triggered the spawning of a new wall
     */
    private Set<ShapeBody> scoredWalls = new HashSet<>();
    
    public WallController(PhysicsWorld world, GameScene sceneLayer, float cullY, OutlineBuilder generator)
    {
        this.world = world;
        this.sceneLayer = sceneLayer;
        this.cullY = cullY;
        this.generator = generator;

        lastWallY = -generator.getTotalHeight();

        // Walls needed to cover the spawn height plus the cull distance, clamped to [2, rowCount].
        // Example: totalHeight 400, minimumSize 200, cullY 1200 and rowCount 10 give ceil(1600 /
        // 600) = 3.
        targetWallCount = (int) Math.max(2, Math.min(generator.getRowCount(),
                Math.ceil((generator.getTotalHeight() + cullY)
                        / (generator.getTotalHeight() + generator.getMinimumSize()))));

        // Points along +y with a size of stage speed times cullY, converted by
        // unscaleFiftyDpUnits; it is fixed from the stage that is current at construction.
        fastSpeed = new Vec2(0, UIUtils.unscaleFiftyDpUnits(App.getComponent().getGameProgress().getCurrentStage().speed * cullY));
    }

    public void setListener(WallSpawnListener listener)
    {
        this.listener = listener;
    }

    public List<ShapeBody> getWalls()
    {
        return walls;
    }

    /**
     * n == 0 schedules nothing; any other n runs the worker task, and the main-thread step with
     * onWallsReady runs even if the loop adds no walls.
     */
    private void spawnWalls(final int n)
    {
        if(n == 0)
        {
            return;
        }

        SdkBootstrap.getAppComponent().getTaskRunner().executeOnNamedThread("WallController", new Runnable()
        {
            @Override
            public void run()
            {
                float wallY;

                // An empty list starts at lastWallY; otherwise the first new wall goes one gap
                // plus one height above the newest wall. Example: newest wall at -400, minimumSize
                // 200 and totalHeight 400 give -1000.
                if(walls.isEmpty())
                {
                    wallY = lastWallY;
                }
                else
                {
                    ShapeBody lastWall = walls.get((walls.size() - 1));
                    wallY = lastWall.getY() - generator.getMinimumSize() - generator.getTotalHeight();
                }

                for(int i = 0; i < n; i++)
                {
                    ShapeBody wall = generator.buildOutline(0, wallY);
                    wall.addListener(passListener);

                    // Background stars go on every wall except one spawned into an empty list,
                    // placed at the wall's height plus its y.
                    if(!walls.isEmpty())
                    {
                        wall.addChildren(new BackgroundStarGenerator(sceneLayer.getContext(),
                                0, wall.getHeight() + wallY, generator,
                                generator.getSettings()).createTiles());
                    }

                    walls.add(wall);
                    wallY -= generator.getMinimumSize() + generator.getTotalHeight();
                }

                // Scene and physics changes are posted to the main thread; hasChild skips walls
                // already added by an earlier batch.
                SdkBootstrap.getAppComponent().getTaskRunner().postToMain(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        for(ShapeBody wall : walls)
                        {
                            if(!sceneLayer.hasChild(wall))
                            {
                                sceneLayer.addChild(wall);
                                wall.attachBody(world);
                            }
                        }

                        // Reapplying the stored mode gives the new walls the same velocity as the
                        // existing ones.
                        setFastMode(fastMode);

                        if(listener != null)
                        {
                            listener.onWallsReady();
                        }
                    }
                });
            }
        });
    }

    public void fillWalls()
    {
        // With a full list n is 0 and nothing is scheduled.
        int n = targetWallCount - walls.size();
        spawnWalls(n);
    }

    public void attachWalls()
    {
        setFastMode(false);

        for(ShapeBody wall : walls)
        {
            if(!sceneLayer.hasChild(wall))
            {
                sceneLayer.removeNode(wall);
                wall.removeChildrenFrom(sceneLayer);
            }
        }
    }

    public void animateWalls(long duration, AnimationEndListener callback)
    {
        // With no walls the callback fires at once with null; otherwise the same callback is
        // passed to every wall's drain animation.
        if(walls.isEmpty())
        {
            if(callback != null)
            {
                callback.onAnimationEnd(null);
            }

            return;
        }

        for(ShapeBody wall : walls)
        {
            MazeAnimator.animateDrain(wall, duration, callback);
        }
    }

    public void setFastMode(final boolean fast)
    {
        // The flag is stored at once, but velocities change later on the worker thread, which
        // iterates a snapshot of the copy-on-write list.
        fastMode = fast;

        SdkBootstrap.getAppComponent().getTaskRunner().executeOnNamedThread("WallController", new Runnable()
        {
            @Override
            public void run()
            {
                for(ShapeBody wall : walls)
                {
                    wall.setFastMode(fast);
                    wall.setBodyVelocity((fast) ? fastSpeed : normalSpeed);
                }
            }
        });
    }

    private void onWallPassed(GameObject child)
    {
        // Acts only once a wall's y reaches cullY and it is still in the scene, so a repeated
        // callback for a wall already removed is ignored.
        if(child.getY() < cullY)
        {
            return;
        }

        if(!(child instanceof ShapeBody)
        || !sceneLayer.hasChild(child))
        {
            return;
        }

        final ShapeBody wall = (ShapeBody) child;

        // Remove it from the scene
        sceneLayer.removeNode(wall);
        wall.removeChildrenFrom(sceneLayer);
        walls.remove(wall);
        scoredWalls.remove(wall);
        // A later spawn into an empty list would go one spacing above the removed wall.
        lastWallY = wall.getY() - generator.getMinimumSize() - generator.getTotalHeight();

        passedCount++;

        GameProgress progress = App.getComponent().getGameProgress();
        // Each passed wall adds the score value of whichever stage is current.
        progress.addScore(progress.getCurrentStage().score);

        Logger.verbose(tag, LogCategory.OTHER,
                "Player passed a wall from stage " + progress.getCurrentStage().name);
        Logger.verbose(tag, LogCategory.OTHER,
                "Score is now " + progress.getScore() + " and high score is " + progress.getHighScoreText());

        AnalyticsEvents.passedWall();
        advanceStage();
    }

    /**
     * Advances only when passedCount equals rowCount exactly and a next stage exists; the next
     * stage is then made current and unlocked.
     */
    private void advanceStage()
    {
        GameProgress progress = App.getComponent().getGameProgress();
        StageConfig nextStage = progress.getNextStage();
        
        if(nextStage == null || passedCount != generator.getRowCount())
        {
            return;
        }

        progress.setCurrentStage(nextStage);
        progress.unlockStage(sceneLayer.getContext(), nextStage);

        Logger.verbose(tag, LogCategory.OTHER,
                "Advancing to stage " + nextStage.name);

        AnalyticsEvents.advancedToStage(nextStage);
    }

    /**
     * Spawns at most one wall per call, and only for the newest wall, once per wall, after its y
     * reaches -totalHeight.
     */
    private void onWallApproached(GameObject child)
    {
        if(walls == null
        || walls.isEmpty())
        {
            return;
        }

        // Only the last spawned wall is watched
        ShapeBody watchedWall = walls.get(walls.size() - 1);
        if(child != watchedWall)
        {
            return;
        }

        // Spawn only once per wall
        if(scoredWalls.contains(watchedWall))
        {
            return;
        }

        if(watchedWall.getY() < -generator.getTotalHeight())
        {
            return;
        }

        // While a next stage exists, spawning stops once spawnedCount + targetWallCount reaches
        // rowCount. Example: rowCount 10 and targetWallCount 3 stop it when spawnedCount is 7; on
        // the last stage spawning goes on.
        GameProgress progress = App.getComponent().getGameProgress();
        StageConfig nextStage = progress.getNextStage();

        // There is an upcoming stage and all walls of this stage were spawned
        if(nextStage != null
        && spawnedCount + targetWallCount >= generator.getRowCount())
        {
            return;
        }

        // This wall will be accounted for and we should spawn a new one
        scoredWalls.add(watchedWall);
        spawnedCount++;
        spawnWalls(1);
    }

    /**
     * A callback to handle ShapeBody's passing on a given coordinate.
     */
    private ShapeConsumer passListener = new ShapeConsumer()
    {
        @Override
        public void consume(GameObject child)
        {
            // Pass handling runs first, so if it removes the newest wall, onWallApproached
            // compares against the new last wall and returns.
            WallController.this.onWallPassed(child);
            WallController.this.onWallApproached(child);
        }
    };
}
