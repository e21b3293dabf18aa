/*
 * Declares an injection module that supplies no bindings of its own.
 */
package com.wellara.mazephase.injection;

import dagger.Module;

@Module
public class MazeModule
{
    public MazeModule()
    {

    }
}
