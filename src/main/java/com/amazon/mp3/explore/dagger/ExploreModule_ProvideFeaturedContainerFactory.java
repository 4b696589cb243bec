/*
 * Builds a FeaturedContainer from a Context plus six providers: SkyFire, SkyFire configuration,
 * external action, metrics, navigation and casting. Each is taken from an injected Provider and
 * passed to ExploreModule.provideFeaturedContainer. The constructor and create only store the
 * Providers; get resolves them and runs the static provideFeaturedContainer, which makes the
 * module call and the null check. ExternalActionProvider, NavigationProvider and CastingProvider
 * are also types that other factories in this package return.
 */
package com.amazon.mp3.explore.dagger;

import android.content.Context;

import com.amazon.music.explore.containers.FeaturedContainer;
import com.amazon.music.explore.providers.CastingProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvideFeaturedContainerFactory
    implements Factory<FeaturedContainer> {
  /**
   * The fields are declared alphabetically, but the constructor, create and get all use a
   * different order with the module and the Context first.
   */
  private Provider<CastingProvider> castingProvider;

  private Provider<Context> contextProvider;

  private Provider<ExternalActionProvider> externalActionProvider;

  private Provider<MetricsProvider> metricsProvider;

  private ExploreModule module;

  private Provider<NavigationProvider> navigationProvider;

  private Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider;

  private Provider<SkyFireProvider> skyFireProvider;

  /**
   * Parameter order is module, Context, SkyFire, configuration, external action, metrics,
   * navigation, casting, and callers must follow it. Because the types differ, a mismatch is
   * caught at compile time.
   */
  public ExploreModule_ProvideFeaturedContainerFactory(ExploreModule module,
      Provider<Context> contextProvider, Provider<SkyFireProvider> skyFireProvider,
      Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider,
      Provider<ExternalActionProvider> externalActionProvider,
      Provider<MetricsProvider> metricsProvider, Provider<NavigationProvider> navigationProvider,
      Provider<CastingProvider> castingProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.skyFireProvider = skyFireProvider;
    this.skyFireConfigurationProvider = skyFireConfigurationProvider;
    this.externalActionProvider = externalActionProvider;
    this.metricsProvider = metricsProvider;
    this.navigationProvider = navigationProvider;
    this.castingProvider = castingProvider;
  }

  public static ExploreModule_ProvideFeaturedContainerFactory create(ExploreModule module,
      Provider<Context> contextProvider, Provider<SkyFireProvider> skyFireProvider,
      Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider,
      Provider<ExternalActionProvider> externalActionProvider,
      Provider<MetricsProvider> metricsProvider, Provider<NavigationProvider> navigationProvider,
      Provider<CastingProvider> castingProvider) {
    return new ExploreModule_ProvideFeaturedContainerFactory(module, contextProvider,
        skyFireProvider, skyFireConfigurationProvider, externalActionProvider, metricsProvider,
        navigationProvider, castingProvider);
  }

  public static FeaturedContainer provideFeaturedContainer(ExploreModule instance,
      Context context, SkyFireProvider skyFireProvider,
      SkyFireConfigurationProvider skyFireConfigurationProvider,
      ExternalActionProvider externalActionProvider, MetricsProvider metricsProvider,
      NavigationProvider navigationProvider, CastingProvider castingProvider) {
    // A null container from the module leads to a NullPointerException instead of a null result.
    return Preconditions.checkNotNullFromProvides(instance.provideFeaturedContainer(context, skyFireProvider, skyFireConfigurationProvider, externalActionProvider, metricsProvider, navigationProvider, castingProvider));
  }

  @Override
  public FeaturedContainer get() {
    // Dependencies are resolved left to right on every call. If one Provider throws, the later
    // ones are never asked and no container is built.
    return provideFeaturedContainer(module, contextProvider.get(), skyFireProvider.get(), skyFireConfigurationProvider.get(), externalActionProvider.get(), metricsProvider.get(), navigationProvider.get(), castingProvider.get());
  }
}
