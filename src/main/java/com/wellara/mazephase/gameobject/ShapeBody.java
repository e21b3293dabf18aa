/*
 * Draws a maze wall as filled closed paths, backs it with one kinematic jbox2d body, and layers
 * BitmapShape children on top of it. The body's polygon fixtures come from point lists added
 * separately from the paths. addPath widens the stored bounds to cover every path and then resets,
 * so createBodyDef places the body at the bounds' top-left and createFixtures expresses each
 * vertex relative to that spot. Each frame, update copies color into the paint, updates the
 * children, then shifts the paths by however far the body has moved since the last frame.
 * attachBody reads both the bounds and pointLists, so both must be filled before it runs.
 */
package com.wellara.mazephase.gameobject;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.animation.AnticipateOvershootInterpolator;

import com.wellara.mazephase.animation.MazeAnimator;
import com.wellara.mazephase.physics.scene.GameScene;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.sharedlibrary.listener.AnimationEndListener;
import com.wellara.sharedlibrary.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;

/**
 * Outline drawn from closed paths, with one kinematic body whose polygon
 * fixtures come from the point lists, and child shapes drawn on top.
 */
public class ShapeBody extends GameObject {
    /**
     * Shared by every path; color and alpha are copied into it on each update, so draw uses the
     * values set by the latest update.
     */
    private Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Path> paths = new ArrayList<>();
    /**
     * Vertex lists for the physics polygons, kept apart from the drawn paths; each list becomes
     * one PolygonShape in createFixtures.
     */
    private List<List<PointF>> pointLists = new ArrayList<>();
    private List<BitmapShape> children = new ArrayList<>();
    private boolean fastMode = false;

    public ShapeBody(StageConfig stageConfig, Context context) {
        super(context, 0.0f, 0.0f, 0.0f, 0.0f);

        // starting color
        color = Color.parseColor(stageConfig.wallColor);
    }

    /**
     * pointList needs at least one point, since get(0) on an empty list throws; the path is closed
     * back to the first point.
     */
    public void addPath(List<PointF> pointList) {
        Path p = new Path();
        p.moveTo(pointList.get(0).x, pointList.get(0).y);
        for (int i = 1; i < pointList.size(); i++) {
            p.lineTo(pointList.get(i).x, pointList.get(i).y);
        }
        p.close();
        paths.add(p);

        RectF pathBounds = new RectF();
        p.computeBounds(pathBounds, true);
        // A separate copy is made because pathBounds is reused as scratch space in the loop below.
        // The loop also visits p itself, which is already in paths.
        RectF bounds = new RectF(pathBounds.left, pathBounds.top, pathBounds.left + pathBounds.width(), pathBounds.top + pathBounds.height());

        for (Path path: paths) {
            path.computeBounds(pathBounds, true);
            bounds.left = Math.min(bounds.left, pathBounds.left);
            bounds.top = Math.min(bounds.top, pathBounds.top);
            bounds.right = Math.max(bounds.right, pathBounds.right);
            bounds.bottom = Math.max(bounds.bottom, pathBounds.bottom);
        }

        // Example: paths spanning (0,0)-(10,10) and (20,5)-(30,40) give an origin of (0,0) with
        // width 30 and height 40.
        setOriginalX(bounds.left);
        setOriginalY(bounds.top);
        setOriginalWidth(bounds.width());
        setOriginalHeight(bounds.height());
        reset();
    }

    public void addPointList(List<PointF> pointList) {
        pointLists.add(pointList);
    }

    public void addChildren(List<BitmapShape> children) {
        this.children.addAll(children);
    }

    /**
     * Scales the child from 1 to 0 over 250 ms. Only when the animation ends is the child taken
     * out of children and out of the scene, and then the caller's listener runs.
     */
    public void shrinkAndRemoveChild(final GameScene parent, final BitmapShape shape, final AnimationEndListener listener) {
        MazeAnimator.animateScale(shape, 1.0f, 0.0f,
                250, new AnticipateOvershootInterpolator(),
                new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        children.remove(shape);
                        parent.removeNode(shape);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                }
        );
    }

    /**
     * When on, update pushes the stored velocity into the body again on every frame.
     */
    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
    }

    public void removeChildrenFrom(GameScene parent) {
        for (BitmapShape shape : children) {
            parent.removeNode(shape);
        }
    }

    @Override
    public void setBodyVelocity(Vec2 v) {
        super.setBodyVelocity(v);

        // Child shapes get the same velocity as this body.
        for (BitmapShape child: children) {
            child.setBodyVelocity(v);
        }
    }

    @Override
    public void update() {
        pathPaint.setColor(color);
        pathPaint.setAlpha(alpha);

        // In fast mode, the velocity is applied to the body again every frame.
        if (fastMode) {
            setBodyVelocity(velocity);
        }

        for (BitmapShape shape: children) {
            shape.setAlpha(alpha);
            shape.update();
        }

        // The body position is in physics units, so it is scaled to screen units first. The paths
        // move by the difference from the current x and y, for example by 5 when x is 100 and
        // bodyLeft is 105.
        if (body != null) {
            float bodyLeft = UIUtils.scaleFiftyDpUnits(body.getPosition().x);
            float bodyTop = UIUtils.scaleFiftyDpUnits(body.getPosition().y);

            for (Path p: paths) {
                p.offset(bodyLeft - x, bodyTop - y);
            }

            // keep the drawn position in step with the body
            setPosition(bodyLeft, bodyTop);
        }


    }

    @Override
    public void draw(Canvas canvas) {
        for (Path p: paths) {
            canvas.drawPath(p, pathPaint);
        }

        for (BitmapShape shape: children) {
            shape.draw(canvas);
        }
    }

    /**
     * The user data is this object, which lets PhysicsWorld helpers such as getContactBody find it
     * from a contact. One fixture is added per point list, then each child attaches its own body.
     */
    @Override
    public void attachBody(PhysicsWorld world) {
        Body body = world.createBody(createBodyDef());
        body.setUserData(this);
        for (FixtureDef f: createFixtureDefs()) {
            body.createFixture(f);
        }
        this.body = body;

        for (BitmapShape shape: children) {
            shape.attachBody(world);
        }
    }

    /**
     * A kinematic body moves only by the velocity set on it and is not pushed back by collisions.
     */
    public BodyDef createBodyDef() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(UIUtils.unscaleFiftyDpUnits(getLeft()), UIUtils.unscaleFiftyDpUnits(getTop()));
        bodyDef.type = org.jbox2d.dynamics.BodyType.KINEMATIC;
        return bodyDef;
    }

    public List<Shape> createFixtures() {
        List<Shape> shapes = new ArrayList<>();

        // Vertices are made relative to the body origin: an unscaled point at (5,3) with the
        // origin at (2,1) becomes (3,2).
        Vec2 pos0 = createBodyDef().position;

        for (List<PointF> pointList: pointLists) {
            org.jbox2d.collision.shapes.PolygonShape shape = new org.jbox2d.collision.shapes.PolygonShape();

            Vec2[] vertices = new Vec2[pointList.size()];
            for (int i = 0; i < pointList.size(); i++) {
                vertices[i] = new Vec2(UIUtils.unscaleFiftyDpUnits(pointList.get(i).x) - pos0.x,
                        UIUtils.unscaleFiftyDpUnits(pointList.get(i).y) - pos0.y);
            }
            shape.set(vertices, vertices.length);

            shapes.add(shape);
        }

        return shapes;
    }

    /**
     * Only the shape is set, so density, friction and restitution keep the jbox2d FixtureDef
     * defaults.
     */
    public List<FixtureDef> createFixtureDefs() {
        List<FixtureDef> list = new ArrayList<>();
        for (Shape shape: createFixtures()) {
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = shape;
            list.add(fixtureDef);
        }
        return list;
    }
}
