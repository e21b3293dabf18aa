/*
 * Adapts AppModule.provideEventBus to Dagger's Factory. The module alone decides which bus it
 * hands out, and this class adds only the null check.
 */
package com.wellara.sharedlibrary.di;

import com.wellara.sharedlibrary.eventbus.EventBusWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a new EventBusWrapper per get(), and the component caches it. A null result throws
 * NullPointerException with the message below.
 */
public final class EventBusFactory implements Factory<EventBusWrapper> {
  private final AppModule module;

  public EventBusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EventBusWrapper get() {
    return Preconditions.checkNotNull(module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Gives the same result as the constructor; no instance is shared between calls.
   */
  public static EventBusFactory create(AppModule module) {
    return new EventBusFactory(module);
  }
}
