/*
 * Adapts ServiceModule.provideSoundPlayer to Dagger's Factory, giving the module the Context it
 * needs to build a MusicSoundPlayer.
 */
package com.wellara.sharedlibrary.di;

import android.content.Context;

import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Fetches the Context from its provider on each get() and passes it to the module. A null
 * MusicSoundPlayer throws NullPointerException with the message below.
 */
public final class SoundPlayerFactory implements Factory<MusicSoundPlayer> {
  private final ServiceModule module;
  /**
   * Queried once per get() and never cached here, so the Context passed is whatever the provider
   * returns at that moment.
   */
  private final Provider<Context> contextProvider;

  public SoundPlayerFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MusicSoundPlayer get() {
    // The Context is fetched before the module runs, so a failing provider throws before any
    // player is built.
    return Preconditions.checkNotNull(module.provideSoundPlayer(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SoundPlayerFactory create(ServiceModule module, Provider<Context> contextProvider) {
    return new SoundPlayerFactory(module, contextProvider);
  }
}
