package com.wellara.mazephase.gameobject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.a.a.b;
import org.a.a.c;
import org.a.b.b.f;
import org.a.b.g;
import org.a.c.k;
import org.a.d.a.d;
import org.a.d.a_2;
import org.a.d.m;

/**
 * Keeps track of bodies that will be destroyed,
 * destroying them only after each step.
 *
 * Contacts of bodies that are queued for destroy
 * or kept are not passed on to the listener.
 */
public class PhysicsWorld extends m {
    private List<a_2> bodiesToDestroy = new ArrayList<>();
    private List<a_2> bodiesToKeep = new ArrayList<>();

    public PhysicsWorld(k gravity) {
        super(gravity);
    }

    /**
     * A linear scan compared by identity. null is always reported as absent.
     */
    public boolean containsBody(a_2 body) {
        boolean inWorld = false;
        if (body != null) {
            for (a_2 other = c(); other != null; other = other.j()) {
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
    public boolean isKept(a_2 body) {
        return bodiesToKeep.contains(body);
    }

    public void keepBody(a_2 body) {
        bodiesToKeep.add(body);
    }

    public boolean isQueuedForDestroy(a_2 body) {
        return bodiesToDestroy.contains(body);
    }

    public void queueDestroy(a_2 body) {
        bodiesToDestroy.add(body);
    }

    /**
     * Called only after the superclass step has returned, so queued bodies stay in the world until
     * the current step ends.
     */
    private void flushDestroyQueue() {
        Iterator<a_2> it = bodiesToDestroy.iterator();
        while (it.hasNext()) {
            f(it.next());
            it.remove();
        }
    }

    /**
     * Order-insensitive: this is true whether the a-type object is on the first or the second side
     * of the contact.
     */
    public boolean hasContactBetween(d contact, Class a, Class b) {
        Object ud1 = contact.e().e().k();
        Object ud2 = contact.g().e().k();

        return (a.isInstance(ud1) && b.isInstance(ud2))
                || (a.isInstance(ud2) && b.isInstance(ud1));
    }

    /**
     * If both sides match, the first side wins. If neither matches, the result is null.
     */
    public <T> T getContactBody(d contact, Class<T> clazz) {
        Object ud1 = contact.e().e().k();
        Object ud2 = contact.g().e().k();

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
    public f getContactFixture(d contact, Class clazz) {
        if (clazz.isInstance(contact.e().e().k())) {
            return contact.e().b();
        } else if (clazz.isInstance(contact.g().e().k())) {
            return contact.g().b();
        } else {
            return null;
        }
    }

    /**
     * The listener is wrapped rather than passed straight through. Only the single-argument a
     * callback is filtered, and it forwards nothing when contact.b() is false. The other three
     * callbacks always forward.
     */
    @Override
    public void a(final c listener) {
        super.a(new c() {
            @Override
            public void a(d contact) {
                if (contact.b()) {
                    a_2 body1 = contact.e().e();
                    a_2 body2 = contact.g().e();

                    if (isQueuedForDestroy(body1) || isQueuedForDestroy(body2)) {
                        // ignore contacts while objects are queued for destroy
                    } else if (isKept(body1) || isKept(body2)) {
                        // ignore contacts while objects are kept
                    } else if (listener != null) {
                        listener.a(contact);
                    }
                }
            }

            @Override
            public void b(d contact) {
                if (listener != null) {
                    listener.b(contact);
                }
            }

            @Override
            public void a(d contact, g manifold) {
                if (listener != null) {
                    listener.a(contact, manifold);
                }
            }

            @Override
            public void a(d contact, b impulse) {
                if (listener != null) {
                    listener.a(contact, impulse);
                }
            }
        });
    }

    @Override
    public void a(float timeStep, int velocityIterations, int positionIterations) {
        super.a(timeStep, velocityIterations, positionIterations);
        flushDestroyQueue();
    }
}
