/*
 * Dagger members injector for BaseExploreFragment. It keeps one javax.inject.Provider per injected
 * field. When injectMembers is called with a fragment, it pulls a value from each provider and
 * stores it in the matching protected field. The public static inject methods write one field
 * each, and injectMembers sends every assignment through them, so direct field access is confined
 * to those fourteen setters.
 */
package com.amazon.music.explore.fragment;

import com.amazon.music.explore.providers.AnimationProvider;
import com.amazon.music.explore.providers.CastingProvider;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SharingProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider;
import com.amazon.music.skyfire.ui.providers.UpsellProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the injected provider fields of a BaseExploreFragment; each static injector only assigns
 * the value it is given.
 */
public final class BaseExploreFragment_MembersInjector implements MembersInjector<BaseExploreFragment> {
  /**
   * Providers are held instead of values, so no dependency is built when the injector is created.
   * Each get() runs at injection time, which means scoped bindings hand back their shared instance
   * and unscoped bindings can build a fresh value for each fragment.
   */
  private final Provider<AuthenticationProvider> authenticationProviderProvider;

  private final Provider<CustomerMetadataProvider> customerMetadataProviderProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProviderProvider;

  private final Provider<BuildInfoProvider> buildInfoProviderProvider;

  private final Provider<ExternalActionProvider> externalActionProviderProvider;

  private final Provider<StorageProvider> storageProviderProvider;

  private final Provider<EnvironmentProvider> environmentProviderProvider;

  private final Provider<PlaybackProvider> playbackProviderProvider;

  private final Provider<UpsellProvider> upsellProviderProvider;

  private final Provider<CastingProvider> castingProviderProvider;

  private final Provider<AnimationProvider> animationProviderProvider;

  private final Provider<StyleSheetProvider> styleSheetProviderProvider;

  private final Provider<MetricsProvider> metricsProviderProvider;

  private final Provider<SharingProvider> sharingProviderProvider;

  /**
   * Takes the fourteen providers in the order the fields are declared in BaseExploreFragment. The
   * constructor only stores them and calls no get(), so creating the injector never builds a
   * dependency.
   */
  public BaseExploreFragment_MembersInjector(
      Provider<AuthenticationProvider> authenticationProviderProvider,
      Provider<CustomerMetadataProvider> customerMetadataProviderProvider,
      Provider<DeviceInfoProvider> deviceInfoProviderProvider,
      Provider<BuildInfoProvider> buildInfoProviderProvider,
      Provider<ExternalActionProvider> externalActionProviderProvider,
      Provider<StorageProvider> storageProviderProvider,
      Provider<EnvironmentProvider> environmentProviderProvider,
      Provider<PlaybackProvider> playbackProviderProvider,
      Provider<UpsellProvider> upsellProviderProvider,
      Provider<CastingProvider> castingProviderProvider,
      Provider<AnimationProvider> animationProviderProvider,
      Provider<StyleSheetProvider> styleSheetProviderProvider,
      Provider<MetricsProvider> metricsProviderProvider,
      Provider<SharingProvider> sharingProviderProvider) {
    // The references are kept for the injector's lifetime. Each later injectMembers call, one per
    // fragment instance, reuses these same providers.
    this.authenticationProviderProvider = authenticationProviderProvider;
    this.customerMetadataProviderProvider = customerMetadataProviderProvider;
    this.deviceInfoProviderProvider = deviceInfoProviderProvider;
    this.buildInfoProviderProvider = buildInfoProviderProvider;
    this.externalActionProviderProvider = externalActionProviderProvider;
    this.storageProviderProvider = storageProviderProvider;
    this.environmentProviderProvider = environmentProviderProvider;
    this.playbackProviderProvider = playbackProviderProvider;
    this.upsellProviderProvider = upsellProviderProvider;
    this.castingProviderProvider = castingProviderProvider;
    this.animationProviderProvider = animationProviderProvider;
    this.styleSheetProviderProvider = styleSheetProviderProvider;
    this.metricsProviderProvider = metricsProviderProvider;
    this.sharingProviderProvider = sharingProviderProvider;
  }

  /**
   * Calls get() on each provider in declaration order and assigns each result straight away. If a
   * provider throws, the fields before it are already set and the fields after it stay null,
   * because the earlier assignments are not undone. A null returned by a provider is stored as it
   * is.
   */
  @Override
  public void injectMembers(BaseExploreFragment instance) {
    injectAuthenticationProvider(instance, authenticationProviderProvider.get());
    injectCustomerMetadataProvider(instance, customerMetadataProviderProvider.get());
    injectDeviceInfoProvider(instance, deviceInfoProviderProvider.get());
    injectBuildInfoProvider(instance, buildInfoProviderProvider.get());
    injectExternalActionProvider(instance, externalActionProviderProvider.get());
    injectStorageProvider(instance, storageProviderProvider.get());
    injectEnvironmentProvider(instance, environmentProviderProvider.get());
    injectPlaybackProvider(instance, playbackProviderProvider.get());
    injectUpsellProvider(instance, upsellProviderProvider.get());
    injectCastingProvider(instance, castingProviderProvider.get());
    injectAnimationProvider(instance, animationProviderProvider.get());
    injectStyleSheetProvider(instance, styleSheetProviderProvider.get());
    injectMetricsProvider(instance, metricsProviderProvider.get());
    injectSharingProvider(instance, sharingProviderProvider.get());
  }

  /**
   * Writes the protected field directly, which compiles only because this class shares
   * BaseExploreFragment's package. Each of the static setters below follows the same one-field
   * pattern.
   */
  public static void injectAuthenticationProvider(BaseExploreFragment instance, AuthenticationProvider authenticationProvider) {
    instance.authenticationProvider = authenticationProvider;
  }

  public static void injectCustomerMetadataProvider(BaseExploreFragment instance, CustomerMetadataProvider customerMetadataProvider) {
    instance.customerMetadataProvider = customerMetadataProvider;
  }

  public static void injectDeviceInfoProvider(BaseExploreFragment instance, DeviceInfoProvider deviceInfoProvider) {
    instance.deviceInfoProvider = deviceInfoProvider;
  }

  public static void injectBuildInfoProvider(BaseExploreFragment instance, BuildInfoProvider buildInfoProvider) {
    instance.buildInfoProvider = buildInfoProvider;
  }

  public static void injectExternalActionProvider(BaseExploreFragment instance, ExternalActionProvider externalActionProvider) {
    instance.externalActionProvider = externalActionProvider;
  }

  public static void injectStorageProvider(BaseExploreFragment instance, StorageProvider storageProvider) {
    instance.storageProvider = storageProvider;
  }

  public static void injectEnvironmentProvider(BaseExploreFragment instance, EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }

  public static void injectPlaybackProvider(BaseExploreFragment instance, PlaybackProvider playbackProvider) {
    instance.playbackProvider = playbackProvider;
  }

  public static void injectUpsellProvider(BaseExploreFragment instance, UpsellProvider upsellProvider) {
    instance.upsellProvider = upsellProvider;
  }

  public static void injectCastingProvider(BaseExploreFragment instance, CastingProvider castingProvider) {
    instance.castingProvider = castingProvider;
  }

  public static void injectAnimationProvider(BaseExploreFragment instance, AnimationProvider animationProvider) {
    instance.animationProvider = animationProvider;
  }

  public static void injectStyleSheetProvider(BaseExploreFragment instance, StyleSheetProvider styleSheetProvider) {
    instance.styleSheetProvider = styleSheetProvider;
  }

  public static void injectMetricsProvider(BaseExploreFragment instance, MetricsProvider metricsProvider) {
    instance.metricsProvider = metricsProvider;
  }

  public static void injectSharingProvider(BaseExploreFragment instance, SharingProvider sharingProvider) {
    instance.sharingProvider = sharingProvider;
  }
}
