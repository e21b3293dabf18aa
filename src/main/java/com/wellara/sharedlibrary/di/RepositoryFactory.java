/*
 * Builds the active-time tracker through ServiceModule, fetching PlayerSettings from its provider
 * at each get so the tracker shares whatever instance that provider hands out. A null result is
 * rejected with NullPointerException. The component wraps this factory so get runs at most once
 * per component.
 */
package com.wellara.sharedlibrary.di;

import com.wellara.sharedlibrary.settings.PlayerSettings;
import com.wellara.sharedlibrary.timing.ActiveTimeTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<ActiveTimeTracker> {
  private final ServiceModule module;
  private final Provider<PlayerSettings> playerSettingsProvider;

  public RepositoryFactory(ServiceModule module, Provider<PlayerSettings> playerSettingsProvider) {
    this.module = module;
    this.playerSettingsProvider = playerSettingsProvider;
  }

  @Override
  public ActiveTimeTracker get() {
    return Preconditions.checkNotNull(module.provideActiveTimeTracker(playerSettingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryFactory create(ServiceModule module, Provider<PlayerSettings> playerSettingsProvider) {
    return new RepositoryFactory(module, playerSettingsProvider);
  }
}
