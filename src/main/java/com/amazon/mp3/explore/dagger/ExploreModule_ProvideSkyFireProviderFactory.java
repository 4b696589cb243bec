/*
 * Builds the SkyFireProvider by collecting nine inputs from their own Providers and passing them,
 * with the ExploreModule, to the module's provideSkyFireProvider. Those inputs are the Context,
 * authentication, customer metadata, device info, build info, playback, capabilities, network
 * interceptor and SkyFire configuration. get() resolves all of them at call time and routes them
 * through the static provideSkyFireProvider. That static method applies the single null check and
 * can also be called directly with values already in hand. The playback and configuration inputs
 * come from the PlaybackProvider and SkyFireConfigurationProvider bindings that sibling factories
 * supply.
 */
package com.amazon.mp3.explore.dagger;

import android.content.Context;

import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.skyfire.core.network.CapabilitiesInfo;
import com.amazon.music.skyfire.core.network.NetworkInterceptor;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds only Providers, not resolved values, so the construction of each dependency is deferred
 * until get() runs.
 */
public final class ExploreModule_ProvideSkyFireProviderFactory implements Factory<SkyFireProvider> {
  private final ExploreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthenticationProvider> authenticationProvider;

  private final Provider<CustomerMetadataProvider> customerMetadataProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  private final Provider<BuildInfoProvider> buildInfoProvider;

  private final Provider<PlaybackProvider> playbackProvider;

  /**
   * The field name ends in Provider but wraps a CapabilitiesInfo, which is not one of the provider
   * interfaces.
   */
  private final Provider<CapabilitiesInfo> capabilitiesInfoProvider;

  private final Provider<NetworkInterceptor> networkInterceptorProvider;

  private final Provider<SkyFireConfigurationProvider> skyfireConfigurationProvider;

  /**
   * The parameter order here must match create and the module method, because all three pass the
   * values by position.
   */
  public ExploreModule_ProvideSkyFireProviderFactory(ExploreModule module,
      Provider<Context> contextProvider, Provider<AuthenticationProvider> authenticationProvider,
      Provider<CustomerMetadataProvider> customerMetadataProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider,
      Provider<BuildInfoProvider> buildInfoProvider, Provider<PlaybackProvider> playbackProvider,
      Provider<CapabilitiesInfo> capabilitiesInfoProvider,
      Provider<NetworkInterceptor> networkInterceptorProvider,
      Provider<SkyFireConfigurationProvider> skyfireConfigurationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authenticationProvider = authenticationProvider;
    this.customerMetadataProvider = customerMetadataProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.buildInfoProvider = buildInfoProvider;
    this.playbackProvider = playbackProvider;
    this.capabilitiesInfoProvider = capabilitiesInfoProvider;
    this.networkInterceptorProvider = networkInterceptorProvider;
    this.skyfireConfigurationProvider = skyfireConfigurationProvider;
  }

  @Override
  public SkyFireProvider get() {
    // Each get() calls all nine Providers in the order written, before the module method is
    // reached. If any of them throws, no SkyFireProvider is built and the error passes through
    // unchanged.
    return provideSkyFireProvider(module, contextProvider.get(), authenticationProvider.get(), customerMetadataProvider.get(), deviceInfoProvider.get(), buildInfoProvider.get(), playbackProvider.get(), capabilitiesInfoProvider.get(), networkInterceptorProvider.get(), skyfireConfigurationProvider.get());
  }

  /**
   * Static entry point with the same argument order as the constructor; it only wraps the
   * Providers and resolves none of them.
   */
  public static ExploreModule_ProvideSkyFireProviderFactory create(ExploreModule module,
      Provider<Context> contextProvider, Provider<AuthenticationProvider> authenticationProvider,
      Provider<CustomerMetadataProvider> customerMetadataProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider,
      Provider<BuildInfoProvider> buildInfoProvider, Provider<PlaybackProvider> playbackProvider,
      Provider<CapabilitiesInfo> capabilitiesInfoProvider,
      Provider<NetworkInterceptor> networkInterceptorProvider,
      Provider<SkyFireConfigurationProvider> skyfireConfigurationProvider) {
    return new ExploreModule_ProvideSkyFireProviderFactory(module, contextProvider, authenticationProvider, customerMetadataProvider, deviceInfoProvider, buildInfoProvider, playbackProvider, capabilitiesInfoProvider, networkInterceptorProvider, skyfireConfigurationProvider);
  }

  /**
   * Accepts already resolved values, so a caller can skip the Providers entirely; the argument
   * order mirrors the module method it forwards to.
   */
  public static SkyFireProvider provideSkyFireProvider(ExploreModule instance, Context context,
      AuthenticationProvider authenticationProvider,
      CustomerMetadataProvider customerMetadataProvider, DeviceInfoProvider deviceInfoProvider,
      BuildInfoProvider buildInfoProvider, PlaybackProvider playbackProvider,
      CapabilitiesInfo capabilitiesInfo, NetworkInterceptor networkInterceptor,
      SkyFireConfigurationProvider skyfireConfigurationProvider) {
    // A null result from the module surfaces here as a NullPointerException instead of reaching
    // components that depend on SkyFireProvider.
    return Preconditions.checkNotNullFromProvides(instance.provideSkyFireProvider(context, authenticationProvider, customerMetadataProvider, deviceInfoProvider, buildInfoProvider, playbackProvider, capabilitiesInfo, networkInterceptor, skyfireConfigurationProvider));
  }
}
