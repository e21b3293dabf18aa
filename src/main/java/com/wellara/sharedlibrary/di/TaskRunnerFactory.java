/*
 * Adapts AppModule.provideTaskRunner to Dagger's Factory. get takes no arguments and only
 * null-checks the module's result.
 */
package com.wellara.sharedlibrary.di;

import com.wellara.sharedlibrary.managers.TaskRunner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a new TaskRunner per get(), and the component caches it. A null result throws
 * NullPointerException with the message below.
 */
public final class TaskRunnerFactory implements Factory<TaskRunner> {
  private final AppModule module;

  public TaskRunnerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TaskRunner get() {
    return Preconditions.checkNotNull(module.provideTaskRunner(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor. The factory keeps no state beyond its module, so two factories
   * built over one module behave alike.
   */
  public static TaskRunnerFactory create(AppModule module) {
    return new TaskRunnerFactory(module);
  }
}
