/*
 * Circular menu button: a circle filled with the current stage's wall color, with an icon tinted
 * white and centered inside, backed by a static jbox2d circle. The constructor loads the icon at
 * half the button's width. update recomputes the paint settings and the icon's bounds from the
 * current position, and draw paints the circle and then the icon, so update must run after any
 * move and before draw. attachBody builds the body from createBodyDef and createFixtureDef, which
 * subclasses may override.
 */
package com.wellara.mazephase.gameobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.utils.UIUtils;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;

@SuppressWarnings("WeakerAccess")
public class MenuButton extends GameObject {
    private Bitmap bitmap;
    private RectF bounds = new RectF();
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private MenuIcon icon;

    @SuppressWarnings("ConstantConditions")
    public MenuButton(MenuIcon icon, Context context, float originalX, float originalY, float width) {
        // Width serves as both width and height, so the button is a square whose inscribed circle
        // has radius width/2.
        super(context, originalX, originalY, width, width);

        this.icon = icon;
        radius = width * .5f;
        bitmap = SdkBootstrap.getAppComponent().getBitmapLoader().getBitmapByHeight(icon.iconRes, width * .5f);
        // SRC_IN keeps the icon's alpha shape and replaces its colors with white.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, android.R.color.white),
                PorterDuff.Mode.SRC_IN));
        // The color is read once, from the stage that is current at construction; a later stage
        // change needs setColor.
        color = Color.parseColor(App.getComponent().getGameProgress().getCurrentStage().wallColor);
    }

    public MenuIcon getIcon() {
        return icon;
    }

    @Override
    public void update() {
        circlePaint.setColor(color);
        bitmapPaint.setAlpha(alpha);
        // Centers the bitmap: a 100-wide button with a 50-wide icon puts the icon's left edge 25
        // past getLeft().
        bounds.left = getLeft() + ((width - bitmap.getWidth()) * .5f);
        bounds.top = getTop() + ((height - bitmap.getHeight()) * .5f);
        bounds.right = bounds.left + bitmap.getWidth();
        bounds.bottom = bounds.top + bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // The circle's center is the top-left plus the radius, matching the body shape's local
        // offset.
        canvas.drawCircle(getLeft() + radius, getTop()+radius, radius, circlePaint);
        canvas.drawBitmap(bitmap, bounds.left, bounds.top, bitmapPaint);
    }

    @Override
    public void attachBody(PhysicsWorld world) {
        body = world.createBody(createBodyDef());
        body.setUserData(this);
        body.createFixture(createFixtureDef());
    }

    /**
     * Creates body definition for this button in a box2d world. Override if necessary
     * @return body definition
     */
    public BodyDef createBodyDef() {
        BodyDef bodyDef = new BodyDef();
        // The body origin is the button's top-left corner in body units, not its center.
        bodyDef.position.set(UIUtils.unscaleFiftyDpUnits(getLeft()), UIUtils.unscaleFiftyDpUnits(getTop()));
        bodyDef.type = BodyType.STATIC;

        return bodyDef;
    }

    /**
     * Creates box2d shape for this button. Override if necessary (if custom shape is preferable)
     * @return box2d shape
     */
    public Shape createShape() {
        float radius = UIUtils.unscaleFiftyDpUnits(this.radius);
        CircleShape circle = new CircleShape();
        // Moving the circle's local center out by its radius puts it in the middle of the square
        // whose corner is the body origin.
        circle.m_p.set(radius, radius);
        circle.setRadius(radius);

        return circle;
    }

    /**
     * Creates fixture definition using {@link #createShape()}. Override if necessary
     * @return fixture definition
     */
    public FixtureDef createFixtureDef() {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = createShape();
        fixtureDef.restitution = .5f;

        return fixtureDef;
    }

    /**
     * Each constant holds the drawable resource that the constructor loads as its icon.
     */
    public enum MenuIcon {
        PACKS(R.drawable.apps),
        LEADERBOARDS(R.drawable.leaderboards),
        ACHIEVEMENTS(R.drawable.achievements),
        SETTINGS(R.drawable.settings);

        private int iconRes;


        MenuIcon(int iconRes) {
            this.iconRes = iconRes;
        }
    }
}
