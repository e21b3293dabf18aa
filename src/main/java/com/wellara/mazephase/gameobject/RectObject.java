package com.wellara.mazephase.gameobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.wellara.mazephase.model.StageConfig;
import com.wellara.sharedlibrary.utils.UIUtils;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;

/**
 * Filled rectangle whose drawn position follows its body once one is attached.
 */
@SuppressWarnings("WeakerAccess")
public class RectObject extends GameObject {
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectObject(StageConfig config, Context context, float originalX, float originalY,
                      float originalWidth, float originalHeight) {
        super(context, originalX, originalY, originalWidth, originalHeight);
        // Color.parseColor throws IllegalArgumentException on an invalid playerColor string.
        color = Color.parseColor(config.playerColor);
    }

    @Override
    public void update() {
        fillPaint.setColor(color);
        // Paint.setColor also sets alpha, so alpha must be reapplied after it.
        fillPaint.setAlpha(alpha);
        if (body != null) {
            // When a body exists, its position overrides x and y every frame, so a direct
            // setPosition lasts only until the next update.
            setPosition(UIUtils.scaleFiftyDpUnits(body.getPosition().x), UIUtils.scaleFiftyDpUnits(body.getPosition().y));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing uses x and y, so xOffset and yOffset do not shift the rectangle.
        canvas.drawRect(x, y, x+width, y+height, fillPaint);
    }

    @Override
    public void attachBody(PhysicsWorld world) {
        body = world.createBody(createBodyDef());
        body.setUserData(this);
        body.createFixture(createFixtureDef());
    }

    /**
     * Creates box2d body definition for this object. Feel free to override this method if a
     * type of body other than {@link BodyType#DYNAMIC} is needed.
     * @return body definition
     */
    public BodyDef createBodyDef() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.fixedRotation = true;
        bodyDef.position.set(UIUtils.unscaleFiftyDpUnits(getLeft()), UIUtils.unscaleFiftyDpUnits(getTop()));
        bodyDef.type = BodyType.DYNAMIC;
        bodyDef.bullet = true;
        bodyDef.linearDamping = 4;

        return bodyDef;
    }

    /**
     * Create a box2d polygon shape. Feel free to override this method if a shape other
     * than polygon is used (ie - circle).
     * @return box2d polygon
     */
    public Shape createShape() {
        float width = UIUtils.unscaleFiftyDpUnits(this.width);
        float height = UIUtils.unscaleFiftyDpUnits(this.height);
        Vec2 vertices[] = new Vec2[4];
        // The vertices start at (0,0), so the polygon extends right and down from the shape
        // origin, matching a rect drawn from x and y.
        vertices[0] = new Vec2(0,0);
        vertices[1] = new Vec2(width, 0);
        vertices[2] = new Vec2(width,height);
        vertices[3] = new Vec2(0,height);
        PolygonShape polygon = new PolygonShape();
        polygon.set(vertices, 4);

        return polygon;
    }

    /**
     * Creation fixture definition using {@link #createShape()}. Override this method if overriding
     * {@link #createShape()} is necessary
     * @return fixture def
     */
    public FixtureDef createFixtureDef() {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = createShape();
        fixtureDef.density = 1f;
        fixtureDef.restitution = 0.1f;
        fixtureDef.isSensor = false;

        return fixtureDef;
    }
}
