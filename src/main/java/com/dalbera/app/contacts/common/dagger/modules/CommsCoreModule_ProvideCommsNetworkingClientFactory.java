/*
 * Supplies an INetworkingClient by resolving an AuthenticationProvider and a host string from two
 * Providers and passing both to CommsCoreModule.provideCommsNetworkingClient. Both Providers are
 * resolved on every get, before the module checks for a supplied client, so any work they do runs
 * even when its result is ignored. A null result raises NullPointerException with the
 * Preconditions message.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import com.amazon.commsnetworking.api.INetworkingClient;
import com.amazon.commsnetworking.auth.AuthenticationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommsCoreModule_ProvideCommsNetworkingClientFactory implements Factory<INetworkingClient> {
  private final CommsCoreModule module;

  private final Provider<AuthenticationProvider> authenticationProvider;

  /**
   * Supplies the host string that the module passes to the client builder's withHost.
   */
  private final Provider<String> acmsHostUrlProvider;

  public CommsCoreModule_ProvideCommsNetworkingClientFactory(CommsCoreModule module,
      Provider<AuthenticationProvider> authenticationProvider,
      Provider<String> acmsHostUrlProvider) {
    this.module = module;
    this.authenticationProvider = authenticationProvider;
    this.acmsHostUrlProvider = acmsHostUrlProvider;
  }

  @Override
  public INetworkingClient get() {
    return Preconditions.checkNotNull(module.provideCommsNetworkingClient(authenticationProvider.get(), acmsHostUrlProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<INetworkingClient> create(CommsCoreModule module,
      Provider<AuthenticationProvider> authenticationProvider,
      Provider<String> acmsHostUrlProvider) {
    return new CommsCoreModule_ProvideCommsNetworkingClientFactory(module, authenticationProvider, acmsHostUrlProvider);
  }
}
