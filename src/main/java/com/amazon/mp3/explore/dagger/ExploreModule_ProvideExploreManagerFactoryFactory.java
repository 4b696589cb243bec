/*
 * Assembles an ExploreManagerFactory from twelve values pulled from injected Providers and handed
 * to ExploreModule.provideExploreManagerFactory. The twelve are a Context plus providers for
 * authentication, customer metadata, device info, build info, navigation, storage, environment,
 * metrics, playback, subscription and casting. The constructor and create only store the
 * Providers, so no dependency is resolved until get runs. The static provideExploreManagerFactory
 * takes already-resolved values and applies the same null check, so code that already holds the
 * twelve objects can call it without any Providers.
 */
package com.amazon.mp3.explore.dagger;

import android.content.Context;

import com.amazon.music.explore.managers.ExploreManagerFactory;
import com.amazon.music.explore.providers.CastingProvider;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvideExploreManagerFactoryFactory
    implements Factory<ExploreManagerFactory> {
  /**
   * The module whose provideExploreManagerFactory method does the actual construction; it is held
   * directly, not through a Provider.
   */
  private final ExploreModule module;

  /**
   * Each Provider field below is read once per get call, and none of the resolved values is kept
   * between calls.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AuthenticationProvider> authenticationProvider;

  private final Provider<CustomerMetadataProvider> customerMetadataProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  private final Provider<BuildInfoProvider> buildInfoProvider;

  private final Provider<NavigationProvider> navigationProvider;

  private final Provider<StorageProvider> storageProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<MetricsProvider> metricsProvider;

  private final Provider<PlaybackProvider> playbackProvider;

  /**
   * Named subscriptionProvider here, but its value becomes the userSubscriptionProvider argument
   * of the static helper.
   */
  private final Provider<UserSubscriptionProvider> subscriptionProvider;

  /**
   * Has the same CastingProvider type that ExploreModule_ProvideCastingProviderFactory yields.
   */
  private final Provider<CastingProvider> castingProvider;

  /**
   * Only stores its arguments. The twelve Provider types are all distinct, so passing them in the
   * wrong order fails to compile instead of mixing dependencies up.
   */
  public ExploreModule_ProvideExploreManagerFactoryFactory(
      ExploreModule module,
      Provider<Context> contextProvider,
      Provider<AuthenticationProvider> authenticationProvider,
      Provider<CustomerMetadataProvider> customerMetadataProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider,
      Provider<BuildInfoProvider> buildInfoProvider,
      Provider<NavigationProvider> navigationProvider,
      Provider<StorageProvider> storageProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<MetricsProvider> metricsProvider,
      Provider<PlaybackProvider> playbackProvider,
      Provider<UserSubscriptionProvider> subscriptionProvider,
      Provider<CastingProvider> castingProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authenticationProvider = authenticationProvider;
    this.customerMetadataProvider = customerMetadataProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.buildInfoProvider = buildInfoProvider;
    this.navigationProvider = navigationProvider;
    this.storageProvider = storageProvider;
    this.environmentProvider = environmentProvider;
    this.metricsProvider = metricsProvider;
    this.playbackProvider = playbackProvider;
    this.subscriptionProvider = subscriptionProvider;
    this.castingProvider = castingProvider;
  }

  @Override
  public ExploreManagerFactory get() {
    // Resolves the twelve dependencies left to right in parameter order, from Context first to
    // casting last. An exception from any Provider stops the rest from being requested and the
    // module from being called, so one get makes up to twelve Provider calls and one module call.
    return provideExploreManagerFactory(
        module,
        contextProvider.get(),
        authenticationProvider.get(),
        customerMetadataProvider.get(),
        deviceInfoProvider.get(),
        buildInfoProvider.get(),
        navigationProvider.get(),
        storageProvider.get(),
        environmentProvider.get(),
        metricsProvider.get(),
        playbackProvider.get(),
        subscriptionProvider.get(),
        castingProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the same thirteen arguments in the
   * same order.
   */
  public static ExploreModule_ProvideExploreManagerFactoryFactory create(
      ExploreModule module,
      Provider<Context> contextProvider,
      Provider<AuthenticationProvider> authenticationProvider,
      Provider<CustomerMetadataProvider> customerMetadataProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider,
      Provider<BuildInfoProvider> buildInfoProvider,
      Provider<NavigationProvider> navigationProvider,
      Provider<StorageProvider> storageProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<MetricsProvider> metricsProvider,
      Provider<PlaybackProvider> playbackProvider,
      Provider<UserSubscriptionProvider> subscriptionProvider,
      Provider<CastingProvider> castingProvider) {
    return new ExploreModule_ProvideExploreManagerFactoryFactory(
        module,
        contextProvider,
        authenticationProvider,
        customerMetadataProvider,
        deviceInfoProvider,
        buildInfoProvider,
        navigationProvider,
        storageProvider,
        environmentProvider,
        metricsProvider,
        playbackProvider,
        subscriptionProvider,
        castingProvider);
  }

  public static ExploreManagerFactory provideExploreManagerFactory(
      ExploreModule instance,
      Context context,
      AuthenticationProvider authenticationProvider,
      CustomerMetadataProvider customerMetadataProvider,
      DeviceInfoProvider deviceInfoProvider,
      BuildInfoProvider buildInfoProvider,
      NavigationProvider navigationProvider,
      StorageProvider storageProvider,
      EnvironmentProvider environmentProvider,
      MetricsProvider metricsProvider,
      PlaybackProvider playbackProvider,
      UserSubscriptionProvider userSubscriptionProvider,
      CastingProvider castingProvider) {
    // The arguments reach the module in the same order as this method's parameters, and a null
    // return from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        instance.provideExploreManagerFactory(
            context,
            authenticationProvider,
            customerMetadataProvider,
            deviceInfoProvider,
            buildInfoProvider,
            navigationProvider,
            storageProvider,
            environmentProvider,
            metricsProvider,
            playbackProvider,
            userSubscriptionProvider,
            castingProvider));
  }
}
