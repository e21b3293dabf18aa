package com.wellara.mazephase.injection;

import com.wellara.mazephase.game.AchievementChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ModelFactory implements Factory<AchievementChecker> {
  private final GameModule module;

  public ModelFactory(GameModule module) {
    this.module = module;
  }

  @Override
  public AchievementChecker get() {
    // Calls provideAchievementChecker on every get(), and a null result throws NullPointerException.
    // Single-instance caching comes only from the DoubleCheck wrapper in MazeGraphImpl.
    return Preconditions.checkNotNull(module.provideAchievementChecker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ModelFactory create(GameModule module) {
    return new ModelFactory(module);
  }
}
