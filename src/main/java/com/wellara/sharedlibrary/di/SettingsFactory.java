/*
 * Builds the PreferenceStore through ServiceModule, resolving the Context provider on each get; in
 * the component that provider yields the Application. A null store is rejected with
 * NullPointerException, and the component's wrapper ensures get runs at most once.
 */
package com.wellara.sharedlibrary.di;

import android.content.Context;

import com.wellara.sharedlibrary.managers.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsFactory implements Factory<PreferenceStore> {
  private final ServiceModule module;
  private final Provider<Context> contextProvider;

  public SettingsFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStore get() {
    return Preconditions.checkNotNull(module.providePreferenceStore(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsFactory create(ServiceModule module, Provider<Context> contextProvider) {
    return new SettingsFactory(module, contextProvider);
  }
}
