/*
 * Adapts ServiceModule.provideFontLoader to Dagger's Factory, handing the module a Context that is
 * fetched from the provider at each get().
 */
package com.wellara.sharedlibrary.di;

import android.content.Context;

import com.wellara.sharedlibrary.managers.FontLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Fetches the Context from its provider on each get() and passes it to the module. A null
 * FontLoader throws NullPointerException with the message below.
 */
public final class FontLoaderFactory implements Factory<FontLoader> {
  private final ServiceModule module;
  /**
   * Stored but not called until get(), so building the factory never touches the Context. A
   * provider that cannot deliver yet fails only on the first request.
   */
  private final Provider<Context> contextProvider;

  public FontLoaderFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FontLoader get() {
    return Preconditions.checkNotNull(module.provideFontLoader(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FontLoaderFactory create(ServiceModule module, Provider<Context> contextProvider) {
    return new FontLoaderFactory(module, contextProvider);
  }
}
