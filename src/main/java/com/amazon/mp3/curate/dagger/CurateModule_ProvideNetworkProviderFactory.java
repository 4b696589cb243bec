/*
 * Gives Dagger a NetworkProvider by forwarding each get to CurateModule and rejecting a null
 * result.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.provider.NetworkProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurateModule_ProvideNetworkProviderFactory implements Factory<NetworkProvider> {
  private CurateModule module;

  public CurateModule_ProvideNetworkProviderFactory(CurateModule module) {
    this.module = module;
  }

  public static NetworkProvider provideNetworkProvider(CurateModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkProvider());
  }

  /**
   * Whether callers share one instance depends on the module method, since nothing is cached here.
   */
  @Override
  public NetworkProvider get() {
    return provideNetworkProvider(module);
  }
}
