package com.wellara.mazephase.gameobject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.contacts.Contact;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

/**
 * Keeps track of bodies that will be destroyed,
 * destroying them only after each step.
 *
 * Contacts of bodies that are queued for destroy
 * or kept are not passed on to the listener.
 */
public class PhysicsWorld extends World {
    private List<Body> bodiesToDestroy = new ArrayList<>();
    private List<Body> bodiesToKeep = new ArrayList<>();

    public PhysicsWorld(Vec2 gravity) {
        super(gravity);
    }

    /**
     * A linear scan compared by identity. null is always reported as absent.
     */
    public boolean containsBody(Body body) {
        boolean inWorld = false;
        if (body != null) {
            for (Body other = getBodyList(); other != null; other = other.getNext()) {
                if (other == body) {
                    inWorld = true;
                    break;
                }
            }
        }
        return inWorld;
    }

    /**
     * Membership uses List.contains, so each check costs time in proportion to the list length.
     */
    public boolean isKept(Body body) {
        return bodiesToKeep.contains(body);
    }

    public void keepBody(Body body) {
        bodiesToKeep.add(body);
    }

    public boolean isQueuedForDestroy(Body body) {
        return bodiesToDestroy.contains(body);
    }

    public void queueDestroy(Body body) {
        bodiesToDestroy.add(body);
    }

    /**
     * A body already destroyed is skipped: a collected star's body reaches here once per wall and
     * again from the queue, and destroying it twice would relink it into the body list.
     */
    @Override
    public void destroyBody(Body body) {
        if (containsBody(body)) {
            super.destroyBody(body);
        }
    }

    /**
     * Called only after the superclass step has returned, so queued bodies stay in the world until
     * the current step ends.
     */
    private void flushDestroyQueue() {
        Iterator<Body> it = bodiesToDestroy.iterator();
        while (it.hasNext()) {
            destroyBody(it.next());
            it.remove();
        }
    }

    /**
     * Order-insensitive: this is true whether the a-type object is on the first or the second side
     * of the contact.
     */
    public boolean hasContactBetween(Contact contact, Class a, Class b) {
        Object ud1 = contact.getFixtureA().getBody().getUserData();
        Object ud2 = contact.getFixtureB().getBody().getUserData();

        return (a.isInstance(ud1) && b.isInstance(ud2))
                || (a.isInstance(ud2) && b.isInstance(ud1));
    }

    /**
     * If both sides match, the first side wins. If neither matches, the result is null.
     */
    public <T> T getContactBody(Contact contact, Class<T> clazz) {
        Object ud1 = contact.getFixtureA().getBody().getUserData();
        Object ud2 = contact.getFixtureB().getBody().getUserData();

        if (clazz.isInstance(ud1)) {
            return clazz.cast(ud1);
        } else if (clazz.isInstance(ud2)) {
            return clazz.cast(ud2);
        } else {
            return null;
        }
    }

    /**
     * Matches on the body's user object but returns that side's fixture. The first side wins, and
     * the result is null when neither side matches.
     */
    public Shape getContactFixture(Contact contact, Class clazz) {
        if (clazz.isInstance(contact.getFixtureA().getBody().getUserData())) {
            return contact.getFixtureA().getShape();
        } else if (clazz.isInstance(contact.getFixtureB().getBody().getUserData())) {
            return contact.getFixtureB().getShape();
        } else {
            return null;
        }
    }

    /**
     * The listener is wrapped rather than passed straight through. Only beginContact
     * is filtered, and it forwards nothing when contact.isTouching() is false. The other three
     * callbacks always forward.
     */
    @Override
    public void setContactListener(final ContactListener listener) {
        super.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                if (contact.isTouching()) {
                    Body body1 = contact.getFixtureA().getBody();
                    Body body2 = contact.getFixtureB().getBody();

                    if (isQueuedForDestroy(body1) || isQueuedForDestroy(body2)) {
                        // ignore contacts while objects are queued for destroy
                    } else if (isKept(body1) || isKept(body2)) {
                        // ignore contacts while objects are kept
                    } else if (listener != null) {
                        listener.beginContact(contact);
                    }
                }
            }

            @Override
            public void endContact(Contact contact) {
                if (listener != null) {
                    listener.endContact(contact);
                }
            }

            @Override
            public void preSolve(Contact contact, Manifold manifold) {
                if (listener != null) {
                    listener.preSolve(contact, manifold);
                }
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
                if (listener != null) {
                    listener.postSolve(contact, impulse);
                }
            }
        });
    }

    @Override
    public void step(float timeStep, int velocityIterations, int positionIterations) {
        super.step(timeStep, velocityIterations, positionIterations);
        flushDestroyQueue();
    }
}
