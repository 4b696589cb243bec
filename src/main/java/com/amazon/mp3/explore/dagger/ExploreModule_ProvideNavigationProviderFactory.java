/*
 * Supplies NavigationProvider objects by handing a Context, taken from an injected Provider, to
 * ExploreModule.provideNavigationProvider. The explore-manager, external-action and
 * featured-container factories in this package take this result type as a dependency.
 */
package com.amazon.mp3.explore.dagger;

import android.content.Context;

import com.amazon.music.skyfire.ui.providers.NavigationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvideNavigationProviderFactory
    implements Factory<NavigationProvider> {
  private final ExploreModule module;

  private final Provider<Context> contextProvider;

  public ExploreModule_ProvideNavigationProviderFactory(
      ExploreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NavigationProvider get() {
    // The Context is fetched and the module is called again on every get, so no instance is kept.
    return provideNavigationProvider(module, contextProvider.get());
  }

  public static ExploreModule_ProvideNavigationProviderFactory create(
      ExploreModule module, Provider<Context> contextProvider) {
    return new ExploreModule_ProvideNavigationProviderFactory(module, contextProvider);
  }

  public static NavigationProvider provideNavigationProvider(
      ExploreModule instance, Context context) {
    // A null result from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationProvider(context));
  }
}
