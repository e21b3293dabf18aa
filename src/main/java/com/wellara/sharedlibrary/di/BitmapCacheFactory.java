/*
 * Adapts ServiceModule.provideBitmapCache to Dagger's Factory, feeding it the Context taken from
 * the injected provider.
 */
package com.wellara.sharedlibrary.di;

import android.content.Context;

import com.wellara.sharedlibrary.managers.BitmapCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Fetches the Context from its provider on each get() and passes it to the module. A null
 * BitmapCache throws NullPointerException with the message below.
 */
public final class BitmapCacheFactory implements Factory<BitmapCache> {
  private final ServiceModule module;
  /**
   * Read only inside get() and never at construction, so the provider need not be able to deliver
   * until the first request. Whether each request gets a new Context is up to the provider.
   */
  private final Provider<Context> contextProvider;

  public BitmapCacheFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BitmapCache get() {
    return Preconditions.checkNotNull(module.provideBitmapCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BitmapCacheFactory create(ServiceModule module, Provider<Context> contextProvider) {
    return new BitmapCacheFactory(module, contextProvider);
  }
}
