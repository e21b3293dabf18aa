/*
 * Wires the injection graph by hand. The Builder fills in any module left unset, and the
 * constructor wraps one factory per binding in DoubleCheck. Each accessor therefore builds its
 * object on first use and returns that same instance on every later call. The Builder must finish
 * before any accessor runs.
 */
package com.wellara.mazephase.injection;

import com.wellara.mazephase.game.AchievementChecker;
import com.wellara.mazephase.game.SavedGameController;
import com.wellara.mazephase.model.GameProgress;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class MazeGraphImpl implements MazeGraph {
  private Provider<GameProgress> stateProvider;

  private Provider<SavedGameController> savedGameControllerProvider;

  private Provider<AchievementChecker> achievementCheckerProvider;

  private MazeGraphImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck caches the first object the factory returns, so one GameProgress is created
    // lazily and then shared by every caller of this graph.
    this.stateProvider = DoubleCheck.provider(MazeStateFactory.create(builder.stateModule));
    this.savedGameControllerProvider = DoubleCheck.provider(SavedGameControllerFactory.create(builder.gameModule));
    // The achievement checker and the saved game controller come from the same GameModule.
    this.achievementCheckerProvider = DoubleCheck.provider(ModelFactory.create(builder.gameModule));
  }

  @Override
  public GameProgress getGameProgress() {
    return stateProvider.get();
  }

  @Override
  public SavedGameController getSavedGameController() {
    return savedGameControllerProvider.get();
  }

  @Override
  public AchievementChecker getAchievements() {
    return achievementCheckerProvider.get();
  }

  public static final class Builder {
    private MazeStateModule stateModule;

    private GameModule gameModule;

    private Builder() {}

    /**
     * Missing modules are replaced with default instances, so builder().build() with no setters
     * yields a working graph.
     */
    public MazeGraph build() {
      if (stateModule == null) {
        this.stateModule = new MazeStateModule();
      }
      if (gameModule == null) {
        this.gameModule = new GameModule();
      }
      return new MazeGraphImpl(this);
    }

    /**
     * Only checks the argument for null and keeps nothing, because MazeModule supplies no bindings
     * for this graph.
     */
    @Deprecated
    public Builder setMazeModule(MazeModule mazeModule) {
      Preconditions.checkNotNull(mazeModule);
      return this;
    }

    public Builder setStateModule(MazeStateModule stateModule) {
      // A null module throws NullPointerException here rather than silently falling back to the
      // default in build().
      this.stateModule = Preconditions.checkNotNull(stateModule);
      return this;
    }

    public Builder setGameModule(GameModule gameModule) {
      this.gameModule = Preconditions.checkNotNull(gameModule);
      return this;
    }
  }
}
