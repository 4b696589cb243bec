/*
 * Builds CompositeContentSessionFactory instances for Dagger from five providers, one per
 * constructor dependency. create wraps the providers in a new instance. Each get call asks every
 * provider for its value and passes the results to the five-argument injected constructor, which
 * fills in the AVODServiceConfig instance itself.
 */
package com.amazon.avod.content;

import com.amazon.avod.media.service.playbackoptimizationservice.DefaultHeuristicsConfigurationSynchronizer;
import com.amazon.avod.smoothstream.DashContentSessionFactory;
import com.amazon.avod.smoothstream.DashDownloadContentSessionFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompositeContentSessionFactory_Factory implements Factory<CompositeContentSessionFactory> {
  /**
   * Providers are stored, not resolved: nothing is fetched from them until get runs.
   */
  private final Provider<DashContentSessionFactory> dashContentSessionFactoryProvider;

  private final Provider<DashMiyagiContentSessionFactory> dashMiyagiContentSessionFactoryProvider;

  private final Provider<SmoothStreamingDashHeuristicsContentSesionFactory> smoothStreamingDashHeuristicsContentSessionFactoryProvider;

  private final Provider<DashDownloadContentSessionFactory> dashDownloadContentSessionFactoryProvider;

  private final Provider<DefaultHeuristicsConfigurationSynchronizer> defaultHeuristicsConfigurationSynchronizerProvider;

  /**
   * Keeps the five providers in constructor order; that order must match the parameters of
   * CompositeContentSessionFactory that get fills.
   */
  public CompositeContentSessionFactory_Factory(
      Provider<DashContentSessionFactory> dashContentSessionFactoryProvider,
      Provider<DashMiyagiContentSessionFactory> dashMiyagiContentSessionFactoryProvider,
      Provider<SmoothStreamingDashHeuristicsContentSesionFactory> smoothStreamingDashHeuristicsContentSessionFactoryProvider,
      Provider<DashDownloadContentSessionFactory> dashDownloadContentSessionFactoryProvider,
      Provider<DefaultHeuristicsConfigurationSynchronizer> defaultHeuristicsConfigurationSynchronizerProvider) {
    this.dashContentSessionFactoryProvider = dashContentSessionFactoryProvider;
    this.dashMiyagiContentSessionFactoryProvider = dashMiyagiContentSessionFactoryProvider;
    this.smoothStreamingDashHeuristicsContentSessionFactoryProvider =
        smoothStreamingDashHeuristicsContentSessionFactoryProvider;
    this.dashDownloadContentSessionFactoryProvider = dashDownloadContentSessionFactoryProvider;
    this.defaultHeuristicsConfigurationSynchronizerProvider =
        defaultHeuristicsConfigurationSynchronizerProvider;
  }

  @Override
  public CompositeContentSessionFactory get() {
    // Builds a new CompositeContentSessionFactory on every call; whether its delegates are shared
    // between calls depends only on what each provider returns. Providers are queried in parameter
    // order, the DASH factory first and the heuristics synchronizer last.
    return new CompositeContentSessionFactory(
        dashContentSessionFactoryProvider.get(),
        dashMiyagiContentSessionFactoryProvider.get(),
        smoothStreamingDashHeuristicsContentSessionFactoryProvider.get(),
        dashDownloadContentSessionFactoryProvider.get(),
        defaultHeuristicsConfigurationSynchronizerProvider.get());
  }

  /**
   * Static construction path with the same argument order as the constructor; it adds no checks
   * and returns a new factory holding the given providers.
   */
  public static Factory<CompositeContentSessionFactory> create(
      Provider<DashContentSessionFactory> dashContentSessionFactoryProvider,
      Provider<DashMiyagiContentSessionFactory> dashMiyagiContentSessionFactoryProvider,
      Provider<SmoothStreamingDashHeuristicsContentSesionFactory> smoothStreamingDashHeuristicsContentSessionFactoryProvider,
      Provider<DashDownloadContentSessionFactory> dashDownloadContentSessionFactoryProvider,
      Provider<DefaultHeuristicsConfigurationSynchronizer> defaultHeuristicsConfigurationSynchronizerProvider) {
    return new CompositeContentSessionFactory_Factory(
        dashContentSessionFactoryProvider,
        dashMiyagiContentSessionFactoryProvider,
        smoothStreamingDashHeuristicsContentSessionFactoryProvider,
        dashDownloadContentSessionFactoryProvider,
        defaultHeuristicsConfigurationSynchronizerProvider);
  }
}
