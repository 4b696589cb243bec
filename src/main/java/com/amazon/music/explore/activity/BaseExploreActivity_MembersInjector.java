/*
 * Sets the fourteen public provider fields of a BaseExploreActivity from fourteen javax.inject
 * Providers, following the Dagger MembersInjector contract. The constructor and create only store
 * the Providers, and nothing is fetched until injectMembers, which calls get on each Provider once
 * and hands the result to a static setter for the matching field. The static setters can also be
 * called alone to fill a single field. BaseExploreActivity.onCreate reads six of these fields
 * right after injection to build its SkyFire application, so injection has to finish before that
 * point.
 */
package com.amazon.music.explore.activity;

import CoreInterface.v1_0.Template;

import com.amazon.music.explore.providers.ExplicitFilterProvider;
import com.amazon.music.explore.providers.WakeWordProvider;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SharingProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Generic in T only so that it matches BaseExploreActivity<T>; none of the field setters depend on
 * T.
 */
public final class BaseExploreActivity_MembersInjector<T extends Template> implements MembersInjector<BaseExploreActivity<T>> {
  /**
   * Each field holds a Provider rather than a value, so what reaches the activity is whatever get
   * returns at injection time, not at construction.
   */
  private final Provider<AuthenticationProvider> authenticationProvider;

  private final Provider<CustomerMetadataProvider> customerMetadataProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  private final Provider<BuildInfoProvider> buildInfoProvider;

  private final Provider<StorageProvider> storageProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<ExplicitFilterProvider> explicitFilterProvider;

  private final Provider<MetricsProvider> metricsProvider;

  private final Provider<WakeWordProvider> wakeWordProvider;

  private final Provider<UserSubscriptionProvider> userSubscriptionProvider;

  private final Provider<SharingProvider> sharingProvider;

  private final Provider<ExternalActionProvider> externalActionProvider;

  private final Provider<PlaybackProvider> playbackProvider;

  private final Provider<NavigationProvider> navigationProvider;

  /**
   * Arguments are positional and each has a distinct type, so passing them in a different order
   * fails to compile rather than crossing two fields.
   */
  public BaseExploreActivity_MembersInjector(
      Provider<AuthenticationProvider> authenticationProvider,
      Provider<CustomerMetadataProvider> customerMetadataProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider,
      Provider<BuildInfoProvider> buildInfoProvider,
      Provider<StorageProvider> storageProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<ExplicitFilterProvider> explicitFilterProvider,
      Provider<MetricsProvider> metricsProvider,
      Provider<WakeWordProvider> wakeWordProvider,
      Provider<UserSubscriptionProvider> userSubscriptionProvider,
      Provider<SharingProvider> sharingProvider,
      Provider<ExternalActionProvider> externalActionProvider,
      Provider<PlaybackProvider> playbackProvider,
      Provider<NavigationProvider> navigationProvider) {
    this.authenticationProvider = authenticationProvider;
    this.customerMetadataProvider = customerMetadataProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.buildInfoProvider = buildInfoProvider;
    this.storageProvider = storageProvider;
    this.environmentProvider = environmentProvider;
    this.explicitFilterProvider = explicitFilterProvider;
    this.metricsProvider = metricsProvider;
    this.wakeWordProvider = wakeWordProvider;
    this.userSubscriptionProvider = userSubscriptionProvider;
    this.sharingProvider = sharingProvider;
    this.externalActionProvider = externalActionProvider;
    this.playbackProvider = playbackProvider;
    this.navigationProvider = navigationProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor; T is inferred from the
   * caller's target type.
   */
  public static <T extends Template> MembersInjector<BaseExploreActivity<T>> create(
      Provider<AuthenticationProvider> authenticationProvider,
      Provider<CustomerMetadataProvider> customerMetadataProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider,
      Provider<BuildInfoProvider> buildInfoProvider,
      Provider<StorageProvider> storageProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<ExplicitFilterProvider> explicitFilterProvider,
      Provider<MetricsProvider> metricsProvider,
      Provider<WakeWordProvider> wakeWordProvider,
      Provider<UserSubscriptionProvider> userSubscriptionProvider,
      Provider<SharingProvider> sharingProvider,
      Provider<ExternalActionProvider> externalActionProvider,
      Provider<PlaybackProvider> playbackProvider,
      Provider<NavigationProvider> navigationProvider) {
    // Each call builds a new injector, and no state is shared between injectors.
    return new BaseExploreActivity_MembersInjector<T>(
        authenticationProvider, customerMetadataProvider, deviceInfoProvider, buildInfoProvider, storageProvider, environmentProvider, explicitFilterProvider, metricsProvider, wakeWordProvider, userSubscriptionProvider, sharingProvider, externalActionProvider, playbackProvider, navigationProvider);
  }

  @Override
  public void injectMembers(BaseExploreActivity<T> instance) {
    // Fields are filled in declaration order with one get call each; if any Provider throws, the
    // fields after it keep their earlier values, which are null on a fresh activity.
    injectAuthenticationProvider(instance, authenticationProvider.get());
    injectCustomerMetadataProvider(instance, customerMetadataProvider.get());
    injectDeviceInfoProvider(instance, deviceInfoProvider.get());
    injectBuildInfoProvider(instance, buildInfoProvider.get());
    injectStorageProvider(instance, storageProvider.get());
    injectEnvironmentProvider(instance, environmentProvider.get());
    injectExplicitFilterProvider(instance, explicitFilterProvider.get());
    injectMetricsProvider(instance, metricsProvider.get());
    injectWakeWordProvider(instance, wakeWordProvider.get());
    injectUserSubscriptionProvider(instance, userSubscriptionProvider.get());
    injectSharingProvider(instance, sharingProvider.get());
    injectExternalActionProvider(instance, externalActionProvider.get());
    injectPlaybackProvider(instance, playbackProvider.get());
    injectNavigationProvider(instance, navigationProvider.get());
  }

  public static <T extends Template> void injectAuthenticationProvider(
      BaseExploreActivity<T> instance, AuthenticationProvider authenticationProvider) {
    // Plain field assignment with no null check, so a null argument leaves the field null and
    // onCreate then passes null as the first SkyFire factory argument.
    instance.authenticationProvider = authenticationProvider;
  }

  public static <T extends Template> void injectCustomerMetadataProvider(
      BaseExploreActivity<T> instance, CustomerMetadataProvider customerMetadataProvider) {
    // Read by onCreate as the second argument to the SkyFire factory.
    instance.customerMetadataProvider = customerMetadataProvider;
  }

  public static <T extends Template> void injectDeviceInfoProvider(
      BaseExploreActivity<T> instance, DeviceInfoProvider deviceInfoProvider) {
    // Third SkyFire factory argument in onCreate.
    instance.deviceInfoProvider = deviceInfoProvider;
  }

  public static <T extends Template> void injectBuildInfoProvider(
      BaseExploreActivity<T> instance, BuildInfoProvider buildInfoProvider) {
    // Fourth SkyFire factory argument in onCreate.
    instance.buildInfoProvider = buildInfoProvider;
  }

  public static <T extends Template> void injectStorageProvider(
      BaseExploreActivity<T> instance, StorageProvider storageProvider) {
    // Fifth SkyFire factory argument in onCreate.
    instance.storageProvider = storageProvider;
  }

  public static <T extends Template> void injectEnvironmentProvider(
      BaseExploreActivity<T> instance, EnvironmentProvider environmentProvider) {
    // Last of the six fields passed to the SkyFire factory; the remaining setters fill fields that
    // onCreate itself does not read.
    instance.environmentProvider = environmentProvider;
  }

  public static <T extends Template> void injectExplicitFilterProvider(
      BaseExploreActivity<T> instance, ExplicitFilterProvider explicitFilterProvider) {
    // This setter and the metrics, wake word, subscription, sharing and navigation setters fill
    // fields that BaseExploreActivity's own methods never read.
    instance.explicitFilterProvider = explicitFilterProvider;
  }

  public static <T extends Template> void injectMetricsProvider(
      BaseExploreActivity<T> instance, MetricsProvider metricsProvider) {
    instance.metricsProvider = metricsProvider;
  }

  public static <T extends Template> void injectWakeWordProvider(
      BaseExploreActivity<T> instance, WakeWordProvider wakeWordProvider) {
    instance.wakeWordProvider = wakeWordProvider;
  }

  public static <T extends Template> void injectUserSubscriptionProvider(
      BaseExploreActivity<T> instance, UserSubscriptionProvider userSubscriptionProvider) {
    instance.userSubscriptionProvider = userSubscriptionProvider;
  }

  public static <T extends Template> void injectSharingProvider(
      BaseExploreActivity<T> instance, SharingProvider sharingProvider) {
    instance.sharingProvider = sharingProvider;
  }

  public static <T extends Template> void injectExternalActionProvider(
      BaseExploreActivity<T> instance, ExternalActionProvider externalActionProvider) {
    // handleExternalAction calls this provider, so it must be set before any external action
    // method reaches handleTemplateMethod.
    instance.externalActionProvider = externalActionProvider;
  }

  public static <T extends Template> void injectPlaybackProvider(
      BaseExploreActivity<T> instance, PlaybackProvider playbackProvider) {
    // Used by both playback handlers in BaseExploreActivity: playTracks for track lists and play
    // for the first generic content item.
    instance.playbackProvider = playbackProvider;
  }

  public static <T extends Template> void injectNavigationProvider(
      BaseExploreActivity<T> instance, NavigationProvider navigationProvider) {
    instance.navigationProvider = navigationProvider;
  }
}
