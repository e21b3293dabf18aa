/*
 * Full-view host for a GameScene. The scene is created with zero bounds at construction, sized and
 * restarted in onSizeChanged, stepped and drawn in onDraw, and given every touch event. The
 * scene's listener invalidates the view whenever the scene reports a change, which triggers the
 * next update-and-draw pass.
 */
package com.wellara.mazephase.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellara.mazephase.gameobject.GameObject;
import com.wellara.mazephase.physics.scene.GameScene;
import com.wellara.mazephase.visitor.ShapeConsumer;
import com.wellara.sharedlibrary.SdkBootstrap;

public class GameSurface extends View {

    private GameScene scene;

    public GameSurface(Context context) {
        super(context);
        setup();
    }

    public GameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public GameSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GameSurface(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {
        // Bounds stay zero until onSizeChanged sets the original width and height.
        scene = new GameScene(getContext(), 0f, 0f, 0f, 0f);
        scene.addListener(new ShapeConsumer() {
            @Override
            public void consume(GameObject go) {
                invalidate();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A change of only one dimension, such as 1080x1920 to 1080x1200, fails w != oldw and
        // keeps the current scene as it is.
        super.onSizeChanged(w, h, oldw, oldh);
        // Same as (w > h) == (oldw > oldh), with a square counting as not landscape. The first
        // layout (oldw and oldh 0) qualifies in either orientation, so 1920x1080 is laid out too.
        boolean sameOrientation = (w > h) != (oldw <= oldh) || (oldw == 0 && oldh == 0);
        // Rebuild the scene only when both dimensions change while the orientation stays the same
        if (w != oldw && h != oldh && sameOrientation) {
            // Order matters. Children are cleared and the scene leaves the event bus before its
            // context, bounds and level are reset. It rejoins only after restartLevel has run, so
            // bus events never reach a half-rebuilt scene.
            scene.removeAllChildren();
            SdkBootstrap.getAppComponent().getEventBus().unregister(scene);
            scene.setContext(getContext());
            scene.setOriginalX(0f);
            scene.setOriginalY(0f);
            scene.setOriginalWidth(w);
            scene.setOriginalHeight(h);
            scene.reset();
            scene.restartLevel();
            SdkBootstrap.getAppComponent().getEventBus().register(scene);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        scene.update();
        scene.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scene's return value decides whether this view keeps receiving the rest of the
        // gesture after ACTION_DOWN.
        return scene.handleTouch(event);
    }

}
