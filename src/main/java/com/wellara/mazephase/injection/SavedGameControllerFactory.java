/*
 * Adapts GameModule.provideSavedGameController to Dagger's Factory contract. The constructor or
 * create stores the module, and get asks the module for a controller and fails fast on null. The
 * module reference, fixed at construction, is the only state.
 */
package com.wellara.mazephase.injection;

import com.wellara.mazephase.game.SavedGameController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SavedGameControllerFactory implements Factory<SavedGameController> {
  private final GameModule module;

  public SavedGameControllerFactory(GameModule module) {
    this.module = module;
  }

  @Override
  public SavedGameController get() {
    // A new SavedGameController on every call, and null throws NullPointerException. One shared
    // instance results only from the DoubleCheck wrapper in MazeGraphImpl.
    return Preconditions.checkNotNull(module.provideSavedGameController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Equivalent to calling the constructor.
  public static SavedGameControllerFactory create(GameModule module) {
    return new SavedGameControllerFactory(module);
  }
}
