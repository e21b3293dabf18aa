/*
 * Supplies GameProgress to the graph; each call builds a new object, and singleton scope keeps one
 * per graph.
 */
package com.wellara.mazephase.injection;

import com.wellara.mazephase.model.GameProgress;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class MazeStateModule
{
    @Provides
    @Singleton
    public GameProgress provideState()
    {
        return new GameProgress();
    }
}
