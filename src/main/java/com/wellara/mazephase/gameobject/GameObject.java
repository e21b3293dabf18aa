/*
 * Base for on-screen game objects. It keeps a draw position and size next to the original values
 * that reset() restores, plus an alpha, a color and an optional jbox2d Body that subclasses may
 * create in attachBody. The setters for current position, size, offsets, alpha, color and original
 * width and height end by calling notifyListeners, which hands the object to every registered
 * ShapeConsumer. The body helpers convert screen values with UIUtils.unscaleFiftyDpUnits, move the
 * body, then mirror the move on x and y. handleTouch turns down, move and up events inside the
 * bounds into hold and click callbacks, keeping a pressed state between calls.
 */
package com.wellara.mazephase.gameobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.wellara.mazephase.visitor.ShapeConsumer;
import com.wellara.mazephase.visitor.ShapeSink;
import com.wellara.mazephase.visitor.ShapeVisitor;
import com.wellara.sharedlibrary.utils.UIUtils;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@SuppressWarnings("WeakerAccess")
public abstract class GameObject {
    protected Context context;
    /**
     * Starting position and size that reset() restores; the constructor also copies them into x,
     * y, width and height.
     */
    protected float originalX;
    protected float originalY;
    /**
     * Draw position; getLeft and getTop add xOffset and yOffset to it, and hit tests use those
     * sums.
     */
    protected float x;
    protected float y;
    protected float xOffset;
    protected float yOffset;
    protected float originalWidth;
    protected float originalHeight;
    protected float width;
    protected float height;
    /**
     * Paint alpha in the range 0 to 255, fully opaque by default; subclasses apply it to their
     * paints in update.
     */
    protected int alpha = 255;
    protected int color = Color.BLACK;
    /**
     * Stays null until attachBody creates it; every body helper below does nothing while it is
     * null.
     */
    protected Body body;
    /**
     * Copy-on-write set: a duplicate listener is stored once, and notifyListeners iterates a
     * snapshot, so a listener may add or remove listeners during a notification without
     * ConcurrentModificationException.
     */
    protected CopyOnWriteArraySet<ShapeConsumer> listeners = new CopyOnWriteArraySet<>();
    protected ShapeVisitor clickListener;
    protected ShapeSink holdListener;
    protected boolean clickable = true;
    /**
     * Scratch vectors reused by the body helpers, so each call sets an existing Vec2 instead of
     * allocating one.
     */
    protected Vec2 velocity = new Vec2();
    protected Vec2 tempVector = new Vec2();

    /**
     * Raw screen coordinates of the last event handleTouch handled, used as the origin of the next
     * move delta.
     */
    private float touchX;
    private float touchY;
    /**
     * True between a handled down and its up, or until an event falls outside the bounds.
     */
    private boolean pressed = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract void update();
    public abstract void draw(Canvas canvas);
    public abstract void attachBody(PhysicsWorld world);

    public GameObject(Context context, float originalX, float originalY, float originalWidth, float originalHeight) {
        this.context = context;
        this.originalX = originalX;
        this.originalY = originalY;
        x = originalX;
        y = originalY;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        width = originalWidth;
        height = originalHeight;

        paint.setColor(Color.RED);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOriginalX(float originalX) {
        this.originalX = originalX;
    }

    public void setOriginalY(float originalY) {
        this.originalY = originalY;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
        notifyListeners();
    }

    public float getY() {
        return y;
    }

    /**
     * Returns left position
     * @return left
     */
    public float getLeft() {
        return x+xOffset;
    }

    /**
     * Returns top position
     * @return top
     */
    public float getTop() {
        return y+yOffset;
    }

    public float getXOffset() {
        return xOffset;
    }

    /**
     * Sets drawing X offset. This is usually used for text.
     */
    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
        notifyListeners();
    }

    public float getYOffset() {
        return yOffset;
    }

    /**
     * Sets drawing Y offset. This is usually used for text.
     */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        notifyListeners();
    }

    public float getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(float originalWidth) {
        this.originalWidth = originalWidth;
        notifyListeners();
    }

    public void setOriginalHeight(float originalHeight) {
        this.originalHeight = originalHeight;
        notifyListeners();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        notifyListeners();
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
        notifyListeners();
    }

    /**
     * Gets the scale of width relative to original width
     */
    public float getScale() {
        // Only width is compared, so after scale() both axes share this factor, while setHeight
        // alone leaves it unchanged. Width 150 over an original 100 gives 1.5; a zero
        // originalWidth yields Infinity or NaN rather than an exception.
        return width / originalWidth;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        notifyListeners();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        notifyListeners();
    }

    /**
     * Sets on click listener
     */
    public void setOnClickListener(ShapeVisitor clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets on hold listener
     */
    public void setOnHoldListener(ShapeSink holdListener) {
        this.holdListener = holdListener;
    }

    /**
     * Adding a listener that is already present has no effect, since the storage is a set.
     */
    public void addListeners(Set<ShapeConsumer> listeners) {
        this.listeners.addAll(listeners);
    }

    public void addListener(ShapeConsumer listener) {
        listeners.add(listener);
    }

    public void removeListeners(Set<ShapeConsumer> listeners) {
        this.listeners.removeAll(listeners);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Passes the vector ({@code x}, {@code y}) to {@link #body}
     */
    public void setBodyVelocity(float x, float y) {
        if (body != null) {
            // The velocity field is overwritten with the new value before it is passed on.
            body.setLinearVelocity(velocity.set(x, y));
        }
    }

    /**
     * Passes {@code v} to {@link #body}
     */
    public void setBodyVelocity(Vec2 v) {
        if (body != null) {
            body.setLinearVelocity(velocity.set(v));
        }
    }

    public Body getBody() {
        return body;
    }

    /**
     * Sets position to be drawn at
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        notifyListeners();
    }

    /**
     * Sets the position of {@link #body}. This is used when {@link #body} is already placed
     * using {@link #attachBody(PhysicsWorld)}.
     */
    public void setBodyPosition(float x, float y) {
        if (body != null) {
            // Converts the screen position into body units and keeps the current angle, then sets
            // x and y to the unconverted values so drawing matches the body; with no body neither
            // one changes.
            tempVector.set(UIUtils.unscaleFiftyDpUnits(x), UIUtils.unscaleFiftyDpUnits(y));
            body.setTransform(tempVector, body.getAngle());

            setPosition(x, y);
        }
    }

    /**
     * Adds value to {@link #x} and {@link #y}
     */
    public void translate(float dx, float dy) {
        x += dx;
        y += dy;
        notifyListeners();
    }

    /**
     * Translates {@link #body} by dx and dy, then {@link #translate(float, float)} with same
     * amounts
     */
    public void translateBody(float dx, float dy) {
        if (body != null) {
            // The body moves by the converted deltas from its own current position, while x and y
            // move by the raw deltas.
            tempVector.set(body.getPosition().x + UIUtils.unscaleFiftyDpUnits(dx),
                    body.getPosition().y + UIUtils.unscaleFiftyDpUnits(dy));
            body.setTransform(tempVector, body.getAngle());

            translate(dx, dy);
        }
    }

    /**
     * Scales the object. If {@code centered} is true, then the object will expand outward
     * @param scale scale factor
     * @param centered keep the object centered on its current area
     * @param fromOriginal scale from the original size instead of the current size
     * @param moveBody move the body as well when centering
     */
    public void scale(float scale, boolean centered, boolean fromOriginal, boolean moveBody) {
        // The base size is the original one when fromOriginal is set, otherwise the current one,
        // so repeated calls compound only in the second case.
        float w = fromOriginal ? originalWidth : width;
        float h = fromOriginal ? originalHeight : height;

        if (!centered) {
            width = w * scale;
            height = h * scale;
            notifyListeners();
        } else {
            float nextW = w * scale;
            float nextH = h * scale;
            if (moveBody) {
                // Shifting by half the size change keeps the center fixed: width 100 scaled by 1.2
                // gives 120 and a shift of (100-120)*0.5 = -10, so the left edge moves 10 left
                // while the right edge moves 10 right. The shift is measured from the current
                // width even when fromOriginal is set.
                translateBody((width - nextW) * .5f, (height - nextH) * .5f);
            } else {
                translate((width - nextW) * .5f, (height - nextH) * .5f);
            }
            // Size is assigned after the translate, so listeners notified by translate still see
            // the old size; a second notification follows with the new one.
            width = nextW;
            height = nextH;
            notifyListeners();
        }
    }

    public void reset() {
        // Only position and size are restored; offsets, alpha, color, listeners and any body keep
        // their values.
        x = originalX;
        y = originalY;
        width = originalWidth;
        height = originalHeight;
        notifyListeners();
    }

    /**
     * Return true if event is contained in the area of this game object
     */
    public boolean containsEvent(MotionEvent event) {
        // Uses view-relative getX and getY, while handleTouch measures drag deltas with raw screen
        // coordinates.
        return containsPoint(new PointF(event.getX(), event.getY()));
    }

    /**
     * Returns true if point in inside object
     */
    public boolean containsPoint(PointF point) {
        // Bounds start at getLeft and getTop but use the width and height fields. RectF.contains
        // includes the left and top edges but not the right and bottom ones, and an empty
        // rectangle contains nothing.
        RectF rectF = new RectF(getLeft(), getTop(), getLeft()+width, getTop()+height);

        return rectF.contains(point.x, point.y);
    }

    /**
     * Useful for checking collisions as well
     */
    public boolean overlaps(GameObject gameObject) {
        // Check horizontal overlap
        if (gameObject.getLeft()  <= getLeft() + getWidth() && gameObject.getLeft() + gameObject.getWidth() >= getLeft()) {
            // Check if vertical overlap
            if (gameObject.getTop() <= getTop() + getHeight() && gameObject.getTop() + gameObject.getHeight() >= getTop()) {
                // Edges are compared inclusively, so objects that only touch along a side or at a
                // corner count as overlapping; sizes come from getWidth and getHeight, so subclass
                // overrides apply.
                return true;
            }
        }

        return false;
    }

    public void notifyListeners() {
        for (ShapeConsumer listener : listeners) {
            listener.consume(this);
        }
    }

    /**
     * Handle down, move, and up events here
     */
    public boolean handleTouch(MotionEvent event) {
        // Events outside the bounds, and every event on an unclickable object, are never handled;
        // the else branch uses that case to end a press.
        boolean handled = false;

        if (clickable && containsEvent(event)) {
            switch (event.getAction()) {
                // Down starts a press even if one was already active.
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    handled = true;

                    if (holdListener != null) {
                        holdListener.onHoldStart(event.getRawX(), event.getRawY(), this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move or up with no handled down before it, such as a drag that began
                    // elsewhere and slid in, returns false at once without updating touchX and
                    // touchY.
                    if (!pressed) {
                        return false;
                    }

                    handled = true;

                    // Delta from the previous handled event: raw x 300 then 312 gives dX = 12. On
                    // the first move after a down it is measured from the down position.
                    float dX = event.getRawX() - touchX;
                    float dY = event.getRawY() - touchY;

                    if (holdListener != null) {
                        holdListener.onHoldMove(event.getRawX(), event.getRawY(),
                                dX, dY, this);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    if (!pressed) {
                        return false;
                    }
                    handled = true;

                    // Up inside the bounds ends the hold before firing the click, so the hold
                    // listener sees the end first.
                    if (holdListener != null) {
                        holdListener.onHoldEnd(event.getRawX(), event.getRawY(), this);
                    }

                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    pressed = false;
                    break;
            }

            // Only handled events move the origin of the next delta.
            if (handled) {
                touchX = event.getRawX();
                touchY = event.getRawY();
            }
        } else {
            // If dragging outside view, then handle by stopping it
            if (pressed && holdListener != null) {
                holdListener.onHoldEnd(event.getRawX(), event.getRawY(), this);
            }
            // Clearing pressed here means a later up inside the bounds fires no click, and
            // dragging back in needs a new down.
            pressed = false;
        }

        return handled;
    }

    @Override
    public String toString() {
        // pressed is reported under the name onDownTap; the body, color and listener set are left
        // out.
        return "GameObject{" +
                "context=" + context +
                ", originalX=" + originalX +
                ", originalY=" + originalY +
                ", x=" + x +
                ", y=" + y +
                ", xOffset=" + xOffset +
                ", yOffset=" + yOffset +
                ", originalWidth=" + originalWidth +
                ", originalHeight=" + originalHeight +
                ", width=" + width +
                ", height=" + height +
                ", alpha=" + alpha +
                ", onGameObjectClickedListener=" + clickListener +
                ", onGameObjectHoldListener=" + holdListener +
                ", clickable=" + clickable +
                ", onDownTap=" + pressed +
                '}';
    }
}
