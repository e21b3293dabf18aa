/*
 * Tree node that forwards state changes, lifecycle calls and touches to its children. The children
 * are held in a copy-on-write list, so removing one inside a loop does not disturb that loop. Each
 * child's offsets follow this group's position, and the group's listeners are handed to a child
 * when it is added and taken back when it is removed; every add or remove notifies the listeners.
 * The group has no body or shape of its own, and attachBody only attaches children that are not
 * yet in the world.
 */
package com.wellara.mazephase.physics.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.wellara.mazephase.gameobject.GameObject;
import com.wellara.mazephase.gameobject.PhysicsWorld;
import com.wellara.mazephase.visitor.ShapeConsumer;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;

/**
 * Encapsulates a group of children objects.
 *
 * Since groups can contain other groups, it allows for a nested tree structure.
 *
 * Position, alpha, color, clickability, scaling, reset, listeners,
 * updates, drawing, physical bodies and touches are propagated down the tree.
 */
public class NodeGroup extends GameObject {
    /**
     * Each iteration sees a snapshot, which lets removeAllChildren remove children while looping.
     * Insertion order is kept, and handleTouch walks it backwards.
     */
    private CopyOnWriteArrayList<GameObject> children = new CopyOnWriteArrayList<>();
    /**
     * No member of this class changes it, so an unclickable group reports every touch as consumed.
     */
    private boolean consumeTouch = true;

    public NodeGroup(Context context, float absoluteX, float absoluteY, float width, float height) {
        super(context, absoluteX, absoluteY, width, height);
    }

    public void addChild(GameObject child) {
        children.add(child);
        // The child's offsets take the group's current x and y; setX, setPosition and translate
        // keep them in step afterwards.
        child.setXOffset(x);
        child.setYOffset(y);
        child.addListeners(listeners);

        notifyListeners();
    }

    public void removeChild(GameObject child) {
        children.remove(child);
        child.removeListeners(listeners);
        child.setXOffset(0.0f);
        child.setYOffset(0.0f);

        notifyListeners();
    }

    /**
     * Each removal notifies the listeners, and one more notification follows the loop; on an empty
     * group only that final notification fires.
     */
    public void removeAllChildren() {
        for (GameObject child: children) {
            removeChild(child);
        }

        notifyListeners();
    }

    public boolean hasChild(GameObject child) {
        return indexOfChild(child) != -1;
    }

    public int indexOfChild(GameObject child) {
        for (int i = 0; i < children.size(); i++) {
            if (child == children.get(i)) {
                return i;
            }
        }
        return -1;
    }

    public GameObject getChild(int index) {
        if (index >= 0 && index < children.size()) {
            return children.get(index);
        } else {
            return null;
        }
    }

    /**
     * The match is on the exact runtime class, so subclasses of type are not found. The first
     * match in insertion order wins, and asking for GameObject itself always returns null.
     */
    public <T extends GameObject> T findChild(Class<T> type) {
        if (type != GameObject.class) {
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i).getClass() == type) {
                    return (T) children.get(i);
                }
            }
        }
        return null;
    }

    public int childCount() {
        return children.size();
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        for (GameObject child: children) {
            child.setXOffset(x);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        for (GameObject child: children) {
            child.setAlpha(alpha);
        }
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        for (GameObject child: children) {
            child.setColor(color);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        for (GameObject child: children) {
            child.setClickable(clickable);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        for (GameObject child: children) {
            child.setXOffset(x);
            child.setYOffset(y);
        }
    }

    @Override
    public void translate(float dx, float dy) {
        super.translate(dx, dy);
        for (GameObject child: children) {
            // Translation adds to each child's existing offsets instead of replacing them, so an
            // offset of 10 moved by 5 becomes 15.
            child.setXOffset(child.getXOffset() + dx);
            child.setYOffset(child.getYOffset() + dy);
        }
    }

    @Override
    public void scale(float factor, boolean centered,
                      boolean fromOriginal, boolean moveBody) {
        super.scale(factor, centered, fromOriginal, moveBody);
        for (GameObject child: children) {
            child.scale(factor, centered, fromOriginal, moveBody);
        }
    }

    @Override
    public void reset() {
        super.reset();
        for (GameObject child: children) {
            child.reset();
        }
    }

    @Override
    public void addListener(ShapeConsumer listener) {
        super.addListener(listener);
        for (GameObject child: children) {
            child.addListener(listener);
        }
    }

    @Override
    public void update() {
        for (GameObject child: children) {
            child.update();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (GameObject child: children) {
            child.draw(canvas);
        }
    }

    @Override
    public void attachBody(PhysicsWorld world) {
        for (GameObject child: children) {
            // Children whose body is already in the world are skipped, so attaching twice creates
            // no duplicate bodies. A child with a null body is attached, because
            // containsBody(null) returns false.
            if (!world.containsBody(child.getBody())) {
                child.attachBody(world);
            }
        }
    }

    /**
     * Groups have no physics body of their own; TitleBlock overrides these three methods with real
     * definitions.
     */
    public BodyDef createBodyDef() {
        return null;
    }

    public Shape createShape() {
        return null;
    }

    public FixtureDef createFixtureDef() {
        return null;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        if (clickable) {
            // reverse order so the last added views can intercept events before others do
            boolean consumed = false;
            for (int i = childCount() - 1; i >= 0; i--) {
                if (getChild(i).handleTouch(event)) {
                    consumed = true;
                    break;
                }
            }
            // A child that consumes the touch wins even when the group would not. Otherwise the
            // group's own handler decides, and only while consumeTouch is set.
            return (consumeTouch && super.handleTouch(event)) || consumed;
        } else {
            // container is not clickable: children get no touch event
            return consumeTouch;
        }
    }
}
