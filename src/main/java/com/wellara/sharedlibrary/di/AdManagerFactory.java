/*
 * Adapts ServiceModule.provideAdManager to Dagger's Factory. It holds only the module, passes it
 * no arguments, and adds nothing but the null check.
 */
package com.wellara.sharedlibrary.di;

import com.wellara.sharedlibrary.ads.AdManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a new AdManager per get(), and the component caches it. A null result throws
 * NullPointerException with the message below.
 */
public final class AdManagerFactory implements Factory<AdManager> {
  private final ServiceModule module;

  public AdManagerFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public AdManager get() {
    return Preconditions.checkNotNull(module.provideAdManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; either way the factory is bound to one module.
   */
  public static AdManagerFactory create(ServiceModule module) {
    return new AdManagerFactory(module);
  }
}
