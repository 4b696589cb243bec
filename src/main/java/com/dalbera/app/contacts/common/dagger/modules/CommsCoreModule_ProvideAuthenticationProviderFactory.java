/*
 * Supplies an AuthenticationProvider by pulling the identity, remote-configuration and metrics
 * services from their Providers and passing them to CommsCoreModule.provideAuthenticationProvider.
 * All three Providers are queried on every get, even when the module already holds a supplied
 * provider and ignores them. Since the metrics Provider may itself null-check, a module built with
 * no arguments can fail here before authentication is reached. A null result raises
 * NullPointerException with the Preconditions message.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import com.amazon.commscore.api.identity.AlexaCommsCoreIdentityService;
import com.amazon.commscore.api.metrics.AlexaCommsCoreMetricsService;
import com.amazon.commscore.api.remoteconfiguration.AlexaCommsCoreRemoteConfigurationService;
import com.amazon.commsnetworking.auth.AuthenticationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommsCoreModule_ProvideAuthenticationProviderFactory implements Factory<AuthenticationProvider> {
  private final CommsCoreModule module;

  private final Provider<AlexaCommsCoreIdentityService> identityServiceProvider;

  private final Provider<AlexaCommsCoreRemoteConfigurationService> configurationServiceProvider;

  private final Provider<AlexaCommsCoreMetricsService> metricsServiceProvider;

  /**
   * Only stores the module and the three Providers without calling them, so nothing is resolved
   * until get.
   */
  public CommsCoreModule_ProvideAuthenticationProviderFactory(CommsCoreModule module,
      Provider<AlexaCommsCoreIdentityService> identityServiceProvider,
      Provider<AlexaCommsCoreRemoteConfigurationService> configurationServiceProvider,
      Provider<AlexaCommsCoreMetricsService> metricsServiceProvider) {
    this.module = module;
    this.identityServiceProvider = identityServiceProvider;
    this.configurationServiceProvider = configurationServiceProvider;
    this.metricsServiceProvider = metricsServiceProvider;
  }

  @Override
  public AuthenticationProvider get() {
    return Preconditions.checkNotNull(module.provideAuthenticationProvider(identityServiceProvider.get(), configurationServiceProvider.get(), metricsServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * This static creation path is equivalent to the constructor and returns the instance typed as
   * Factory.
   */
  public static Factory<AuthenticationProvider> create(CommsCoreModule module,
      Provider<AlexaCommsCoreIdentityService> identityServiceProvider,
      Provider<AlexaCommsCoreRemoteConfigurationService> configurationServiceProvider,
      Provider<AlexaCommsCoreMetricsService> metricsServiceProvider) {
    return new CommsCoreModule_ProvideAuthenticationProviderFactory(module, identityServiceProvider, configurationServiceProvider, metricsServiceProvider);
  }
}
