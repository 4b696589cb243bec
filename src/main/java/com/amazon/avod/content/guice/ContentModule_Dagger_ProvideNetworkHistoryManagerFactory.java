/*
 * Exposes the MultiNetworkHistoryManager from its provider as a NetworkHistoryManager. The module
 * method passes the object through unchanged, so this factory returns exactly what the provider
 * returns.
 */
package com.amazon.avod.content.guice;

import com.amazon.avod.media.framework.network.MultiNetworkHistoryManager;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentModule_Dagger_ProvideNetworkHistoryManagerFactory
    implements Factory<NetworkHistoryManager> {
  private final ContentModule_Dagger module;

  private final Provider<MultiNetworkHistoryManager> multiNetworkHistoryManagerProvider;

  public ContentModule_Dagger_ProvideNetworkHistoryManagerFactory(
      ContentModule_Dagger module,
      Provider<MultiNetworkHistoryManager> multiNetworkHistoryManagerProvider) {
    this.module = module;
    this.multiNetworkHistoryManagerProvider = multiNetworkHistoryManagerProvider;
  }

  @Override
  public NetworkHistoryManager get() {
    // Nothing is created here, so whether repeated get calls share one manager depends only on the
    // provider.
    NetworkHistoryManager provided =
        module.provideNetworkHistoryManager(multiNetworkHistoryManagerProvider.get());
    // A null result throws a NullPointerException rather than being returned.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NetworkHistoryManager> create(
      ContentModule_Dagger module,
      Provider<MultiNetworkHistoryManager> multiNetworkHistoryManagerProvider) {
    return new ContentModule_Dagger_ProvideNetworkHistoryManagerFactory(
        module, multiNetworkHistoryManagerProvider);
  }
}
