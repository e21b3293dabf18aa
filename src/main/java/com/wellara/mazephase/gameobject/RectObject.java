package com.wellara.mazephase.gameobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.wellara.mazephase.model.StageConfig;
import com.wellara.sharedlibrary.utils.UIUtils;

import org.a.b.b.e;
import org.a.b.b.f;
import org.a.c.k;
import org.a.d.b_2;
import org.a.d.c;
import org.a.d.g;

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
            setPosition(UIUtils.scaleFiftyDpUnits(body.b().a), UIUtils.scaleFiftyDpUnits(body.b().b));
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
        body.a(this);
        body.a(createFixtureDef());
    }

    /**
     * Creates box2d body definition for this object. Feel free to override this method if a
     * type of body other than {@link c#DYNAMIC} is needed.
     * @return body definition
     */
    public b_2 createBodyDef() {
        b_2 bodyDef = new b_2();
        bodyDef.k = true;
        bodyDef.c_3.a(UIUtils.unscaleFiftyDpUnits(getLeft()), UIUtils.unscaleFiftyDpUnits(getTop()));
        bodyDef.a = c.DYNAMIC;
        bodyDef.l = true;
        bodyDef.g = 4;

        return bodyDef;
    }

    /**
     * Create a box2d polygon shape. Feel free to override this method if a shape other
     * than polygon is used (ie - circle).
     * @return box2d polygon
     */
    public f createShape() {
        float width = UIUtils.unscaleFiftyDpUnits(this.width);
        float height = UIUtils.unscaleFiftyDpUnits(this.height);
        k vertices[] = new k[4];
        // The vertices start at (0,0), so the polygon extends right and down from the shape
        // origin, matching a rect drawn from x and y.
        vertices[0] = new k(0,0);
        vertices[1] = new k(width, 0);
        vertices[2] = new k(width,height);
        vertices[3] = new k(0,height);
        e polygon = new e();
        polygon.a(vertices, 4);

        return polygon;
    }

    /**
     * Creation fixture definition using {@link #createShape()}. Override this method if overriding
     * {@link #createShape()} is necessary
     * @return fixture def
     */
    public g createFixtureDef() {
        g fixtureDef = new g();
        fixtureDef.a = createShape();
        fixtureDef.e = 1f;
        fixtureDef.d = 0.1f;
        fixtureDef.f = false;

        return fixtureDef;
    }
}
