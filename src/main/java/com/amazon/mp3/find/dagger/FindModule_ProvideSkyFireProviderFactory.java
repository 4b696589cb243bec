/*
 * Supplies a SkyFireProvider assembled from nine inputs: a Context, authentication, customer
 * metadata, device and build info, playback, network capabilities, a network interceptor and the
 * SkyFire configuration. get() resolves each provider in parameter order and passes the values to
 * the static helper. The helper calls the module's provideSkyFireProvider and throws if the result
 * is null. The configuration input is the type the SkyFire configuration factory produces, so
 * resolving this provider can first run that chain. The class caches nothing, so every get() call
 * repeats all nine lookups.
 */
package com.amazon.mp3.find.dagger;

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

public final class FindModule_ProvideSkyFireProviderFactory implements Factory<SkyFireProvider> {
  private final FindModule module;

  /**
   * All nine provider fields are final and set only in the constructor, so each factory instance
   * resolves against a fixed set of sources.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AuthenticationProvider> authenticationProvider;

  private final Provider<CustomerMetadataProvider> customerMetadataProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  private final Provider<BuildInfoProvider> buildInfoProvider;

  private final Provider<PlaybackProvider> playbackProvider;

  /**
   * The capabilities and interceptor inputs come from the SkyFire network package, while the
   * authentication, metadata, device and build inputs come from the platform provider package.
   */
  private final Provider<CapabilitiesInfo> capabilitiesInfoProvider;

  private final Provider<NetworkInterceptor> networkInterceptorProvider;

  /**
   * The configuration is resolved last in get(). A failure here happens only after the other eight
   * providers have already been called.
   */
  private final Provider<SkyFireConfigurationProvider> skyfireConfigurationProvider;

  /**
   * The constructor only stores references. The order of the provider parameters is the order used
   * later in get() and in the module call, so reordering them would mismatch arguments of the same
   * type category.
   */
  public FindModule_ProvideSkyFireProviderFactory(FindModule module,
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
    // Java evaluates these provider calls strictly left to right, from the context through to the
    // configuration. An exception in any of them skips the remaining lookups and the module call.
    return provideSkyFireProvider(module, contextProvider.get(), authenticationProvider.get(), customerMetadataProvider.get(), deviceInfoProvider.get(), buildInfoProvider.get(), playbackProvider.get(), capabilitiesInfoProvider.get(), networkInterceptorProvider.get(), skyfireConfigurationProvider.get());
  }

  /**
   * Static entry point matching the constructor's nine-provider signature. No provider is invoked
   * while the factory is being created.
   */
  public static FindModule_ProvideSkyFireProviderFactory create(FindModule module,
      Provider<Context> contextProvider, Provider<AuthenticationProvider> authenticationProvider,
      Provider<CustomerMetadataProvider> customerMetadataProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider,
      Provider<BuildInfoProvider> buildInfoProvider, Provider<PlaybackProvider> playbackProvider,
      Provider<CapabilitiesInfo> capabilitiesInfoProvider,
      Provider<NetworkInterceptor> networkInterceptorProvider,
      Provider<SkyFireConfigurationProvider> skyfireConfigurationProvider) {
    return new FindModule_ProvideSkyFireProviderFactory(module, contextProvider, authenticationProvider, customerMetadataProvider, deviceInfoProvider, buildInfoProvider, playbackProvider, capabilitiesInfoProvider, networkInterceptorProvider, skyfireConfigurationProvider);
  }

  public static SkyFireProvider provideSkyFireProvider(FindModule instance, Context context,
      AuthenticationProvider authenticationProvider,
      CustomerMetadataProvider customerMetadataProvider,
      DeviceInfoProvider deviceInfoProvider, BuildInfoProvider buildInfoProvider,
      PlaybackProvider playbackProvider, CapabilitiesInfo capabilitiesInfo,
      NetworkInterceptor networkInterceptor, SkyFireConfigurationProvider skyfireConfiguration) {
    // The module receives the nine resolved values unchanged and in the same order.
    // checkNotNullFromProvides throws a NullPointerException if it returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSkyFireProvider(context, authenticationProvider, customerMetadataProvider, deviceInfoProvider, buildInfoProvider, playbackProvider, capabilitiesInfo, networkInterceptor, skyfireConfiguration));
  }
}
