/*
 * Adapts NetworkModule.providePlayerSettings to Dagger's Factory. Unlike the other shared-library
 * factories here, it wraps the NetworkModule, and it passes that module no arguments.
 */
package com.wellara.sharedlibrary.di;

import com.wellara.sharedlibrary.settings.PlayerSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a new PlayerSettings per get(), and the component caches it. A null result throws
 * NullPointerException with the message below.
 */
public final class PlayerSettingsFactory implements Factory<PlayerSettings> {
  private final NetworkModule module;

  public PlayerSettingsFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public PlayerSettings get() {
    return Preconditions.checkNotNull(module.providePlayerSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; each call returns a new factory over the same module.
   */
  public static PlayerSettingsFactory create(NetworkModule module) {
    return new PlayerSettingsFactory(module);
  }
}
