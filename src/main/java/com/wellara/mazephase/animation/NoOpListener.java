package com.wellara.mazephase.animation;

import org.a.a.c;
import org.a.b.g;
import org.a.d.a.d;

/**
 * Every method of c has an empty body, so all four calls do nothing.
 */
public class NoOpListener implements c
{
    @Override
    public void a(final d body)
    {

    }

    @Override
    public void b(final d body)
    {

    }

    @Override
    public void a(final d body, final g point)
    {

    }

    @Override
    public void a(final d body, final org.a.a.b force)
    {

    }
}
