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
import com.wellara.sharedlibrary.animation.AnimationEndListener;
import com.wellara.sharedlibrary.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.a.b.b.f;
import org.a.c.k;
import org.a.d.a_2;
import org.a.d.b_2;
import org.a.d.g;

/**
 * Outline drawn from closed paths, with one kinematic body whose polygon
 * fixtures come from the point lists, and child shapes drawn on top.
 */
public class ShapeBody extends GameObject {
    private Paint paint5 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Path> paths = new ArrayList<>();
    private List<List<PointF>> pointLists = new ArrayList<>();
    private List<BitmapShape> children = new ArrayList<>();
    private boolean highlighted = false;

    /**
     * Zero-sized until addPath sets the bounds from the added paths.
     */
    public ShapeBody(StageConfig stageConfig, Context context) {
        super(context, 0.0f, 0.0f, 0.0f, 0.0f);

        // starting color
        color = Color.parseColor(stageConfig.wallColor);
    }

    /**
     * pointList needs at least one point, because get(0) fails on an empty list. Each path is
     * closed back to its first point. Afterwards the original bounds become the union of all paths
     * added so far, and reset() is called.
     */
    public void addPath(List<PointF> pointList) {
        Path p = new Path();
        p.moveTo(pointList.get(0).x, pointList.get(0).y);
        for (int i = 1; i < pointList.size(); i++) {
            p.lineTo(pointList.get(i).x, pointList.get(i).y);
        }
        p.close();
        paths.add(p);

        RectF bounds2 = new RectF();
        p.computeBounds(bounds2, true);
        // A separate copy is made because bounds2 is reused as scratch space in the loop below.
        // The loop also visits p itself, which is already in paths.
        RectF bounds = new RectF(bounds2.left, bounds2.top, bounds2.left + bounds2.width(), bounds2.top + bounds2.height());

        for (Path _p: paths) {
            _p.computeBounds(bounds2, true);
            bounds.left = Math.min(bounds.left, bounds2.left);
            bounds.top = Math.min(bounds.top, bounds2.top);
            bounds.right = Math.max(bounds.right, bounds2.right);
            bounds.bottom = Math.max(bounds.bottom, bounds2.bottom);
        }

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
     * Shrinks the shape from scale 1 to 0 over 250 ms. Only when that ends is the shape dropped
     * from children and from the scene. listener may be null.
     */
    public void collectInto(final GameScene parent, final BitmapShape shape, final AnimationEndListener listener) {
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

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Only removes the child shapes from parent. This object's children list is unchanged, so they
     * are still updated and drawn here.
     */
    public void setOnClickListener(GameScene parent) {
        for (BitmapShape shape : children) {
            parent.removeNode(shape);
        }
    }

    @Override
    public void syncBodyPosition(k offset) {
        super.syncBodyPosition(offset);

        // Child shapes follow the same offset as this body.
        for (BitmapShape child: children) {
            child.syncBodyPosition(offset);
        }
    }

    @Override
    public void update() {
        paint5.setColor(color);
        paint5.setAlpha(alpha);

        // While highlighted, the position is re-synced from positionVector every frame.
        if (highlighted) {
            syncBodyPosition(positionVector);
        }

        for (BitmapShape shape: children) {
            shape.setAlpha(alpha);
            shape.update();
        }

        // body is set only by attachBody, so before that the paths stay where addPath built them.
        if (body != null) {
            float bodyLeft = UIUtils.scaleFiftyDpUnits(body.b().a);
            float bodyTop = UIUtils.scaleFiftyDpUnits(body.b().b);

            for (Path p: paths) {
                // Paths move by the distance the body travelled since the last frame, and
                // setPosition then records the new position. Offsetting must come first: if
                // setPosition ran first, the delta would be zero and the paths would stay behind.
                p.offset(bodyLeft - x, bodyTop - y);
            }

            // keep the drawn position in step with the body
            setPosition(bodyLeft, bodyTop);
        }


    }

    @Override
    public void draw(Canvas canvas) {
        // Paths are drawn before children, so child shapes appear on top.
        for (Path p: paths) {
            canvas.drawPath(p, paint5);
        }

        for (BitmapShape shape: children) {
            shape.draw(canvas);
        }
    }

    @Override
    public void attachBody(PhysicsWorld world) {
        a_2 body = world.a(createBodyDef());
        body.a(this);
        // One fixture is created per point list. The point lists feed physics only, while the
        // paths are only drawn.
        for (g f: createFixtureDefs()) {
            body.a(f);
        }
        this.body = body;

        // Each child shape gets its own body, attached after this one.
        for (BitmapShape shape: children) {
            shape.attachBody(world);
        }
    }

    public b_2 createBodyDef() {
        b_2 bodyDef = new b_2();
        bodyDef.c_3.a(UIUtils.unscaleFiftyDpUnits(getLeft()), UIUtils.unscaleFiftyDpUnits(getTop()));
        bodyDef.a = org.a.d.c.KINEMATIC;
        return bodyDef;
    }

    public List<f> createFixtures() {
        List<f> shapes = new ArrayList<>();

        // Vertices are made relative to the same start position createBodyDef uses. For example,
        // an unscaled point (3,4) on a body at (1,1) becomes (2,3).
        k pos0 = createBodyDef().c_3;

        for (List<PointF> pointList: pointLists) {
            org.a.b.b.e shape = new org.a.b.b.e();

            k[] vertices = new k[pointList.size()];
            for (int i = 0; i < pointList.size(); i++) {
                vertices[i] = new k(UIUtils.unscaleFiftyDpUnits(pointList.get(i).x) - pos0.a,
                        UIUtils.unscaleFiftyDpUnits(pointList.get(i).y) - pos0.b);
            }
            shape.a(vertices, vertices.length);

            shapes.add(shape);
        }

        return shapes;
    }

    public List<g> createFixtureDefs() {
        List<g> list = new ArrayList<>();
        for (f shape: createFixtures()) {
            g fixtureDef = new g();
            fixtureDef.a = shape;
            list.add(fixtureDef);
        }
        return list;
    }
}
