package com.wellara.mazephase.injection;

import com.wellara.mazephase.game.SavedGameController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PieceFactory implements Factory<SavedGameController> {
  private final GameModule module;

  public PieceFactory(GameModule module) {
    this.module = module;
  }

  @Override
  public SavedGameController get() {
    // A new SavedGameController on every call, and null throws NullPointerException. One shared
    // instance results only from the DoubleCheck wrapper in MazeGraphImpl.
    return Preconditions.checkNotNull(module.providePiece(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PieceFactory create(GameModule module) {
    return new PieceFactory(module);
  }
}
