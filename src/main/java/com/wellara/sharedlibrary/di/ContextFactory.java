/*
 * Adapts AppModule's context method to Dagger's Factory interface, calling the module on every get
 * and throwing NullPointerException with the given message if it returns null; caching is left to
 * the component's wrapper.
 */
package com.wellara.sharedlibrary.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }
}
