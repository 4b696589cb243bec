/*
 * Supplies EnvironmentProvider objects by passing a Context, fetched from an injected Provider, to
 * ExploreModule.provideEnvironmentProvider. The explore-manager factory in this package takes this
 * result type as one of its dependencies.
 */
package com.amazon.mp3.explore.dagger;

import android.content.Context;

import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvideEnvironmentProviderFactory
    implements Factory<EnvironmentProvider> {
  private final ExploreModule module;

  private final Provider<Context> contextProvider;

  public ExploreModule_ProvideEnvironmentProviderFactory(
      ExploreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EnvironmentProvider get() {
    // The Context is requested on every call, and if that Provider throws, the module method is
    // never reached.
    return provideEnvironmentProvider(module, contextProvider.get());
  }

  public static ExploreModule_ProvideEnvironmentProviderFactory create(
      ExploreModule module, Provider<Context> contextProvider) {
    return new ExploreModule_ProvideEnvironmentProviderFactory(module, contextProvider);
  }

  public static EnvironmentProvider provideEnvironmentProvider(
      ExploreModule instance, Context context) {
    // A null environment provider from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideEnvironmentProvider(context));
  }
}
