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
public final class HttpClientFactory implements Factory<MusicSoundPlayer> {
  private final ServiceModule module;
  private final Provider<Context> contextProvider;

  public HttpClientFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MusicSoundPlayer get() {
    return Preconditions.checkNotNull(module.provideSoundPlayer(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpClientFactory create(ServiceModule module, Provider<Context> contextProvider) {
    return new HttpClientFactory(module, contextProvider);
  }
}
