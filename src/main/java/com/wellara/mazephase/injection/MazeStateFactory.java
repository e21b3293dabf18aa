/*
 * Adapts MazeStateModule to Dagger's Factory interface. Each get() calls provideState anew and
 * throws on a null result, leaving single-instance caching to the DoubleCheck wrapper around it.
 */
package com.wellara.mazephase.injection;

import com.wellara.mazephase.model.GameProgress;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MazeStateFactory implements Factory<GameProgress> {
  private final MazeStateModule module;

  public MazeStateFactory(MazeStateModule module) {
    this.module = module;
  }

  @Override
  public GameProgress get() {
    return Preconditions.checkNotNull(module.provideState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MazeStateFactory create(MazeStateModule module) {
    return new MazeStateFactory(module);
  }
}
