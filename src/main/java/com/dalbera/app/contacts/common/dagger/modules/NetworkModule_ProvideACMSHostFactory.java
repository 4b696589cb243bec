/*
 * Supplies the host string by resolving the remote-configuration and identity services from their
 * Providers and passing them, in that order, to NetworkModule.provideACMSHost. Both Providers are
 * queried on every get, so the lookup runs again each time unless the caller caches the result. A
 * null host raises NullPointerException with the Preconditions message.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import com.amazon.commscore.api.identity.AlexaCommsCoreIdentityService;
import com.amazon.commscore.api.remoteconfiguration.AlexaCommsCoreRemoteConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideACMSHostFactory implements Factory<String> {
  private final NetworkModule module;

  private final Provider<AlexaCommsCoreRemoteConfigurationService> remoteConfigurationServiceProvider;

  private final Provider<AlexaCommsCoreIdentityService> identityServiceProvider;

  public NetworkModule_ProvideACMSHostFactory(NetworkModule module,
      Provider<AlexaCommsCoreRemoteConfigurationService> remoteConfigurationServiceProvider,
      Provider<AlexaCommsCoreIdentityService> identityServiceProvider) {
    this.module = module;
    this.remoteConfigurationServiceProvider = remoteConfigurationServiceProvider;
    this.identityServiceProvider = identityServiceProvider;
  }

  @Override
  public String get() {
    // The services are resolved before the module call, so a Provider that throws fails here
    // instead of being caught by provideACMSHost's fallbacks.
    return Preconditions.checkNotNull(module.provideACMSHost(remoteConfigurationServiceProvider.get(), identityServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(NetworkModule module,
      Provider<AlexaCommsCoreRemoteConfigurationService> remoteConfigurationServiceProvider,
      Provider<AlexaCommsCoreIdentityService> identityServiceProvider) {
    return new NetworkModule_ProvideACMSHostFactory(module, remoteConfigurationServiceProvider, identityServiceProvider);
  }
}
