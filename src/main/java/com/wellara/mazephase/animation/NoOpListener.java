package com.wellara.mazephase.animation;

import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.dynamics.contacts.Contact;

/**
 * Every method of ContactListener has an empty body, so all four calls do nothing.
 */
public class NoOpListener implements ContactListener
{
    @Override
    public void beginContact(final Contact contact)
    {

    }

    @Override
    public void endContact(final Contact contact)
    {

    }

    @Override
    public void preSolve(final Contact contact, final Manifold oldManifold)
    {

    }

    @Override
    public void postSolve(final Contact contact, final org.jbox2d.callbacks.ContactImpulse impulse)
    {

    }
}
