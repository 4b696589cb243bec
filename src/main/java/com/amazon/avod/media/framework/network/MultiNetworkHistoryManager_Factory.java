/*
 * Dagger factory that builds a MultiNetworkHistoryManager from a Context provider.
 */
package com.amazon.avod.media.framework.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MultiNetworkHistoryManager_Factory implements Factory<MultiNetworkHistoryManager> {
  private final Provider<Context> contextProvider;

  public MultiNetworkHistoryManager_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public MultiNetworkHistoryManager get() {  
    // Each get call creates a new manager and asks the provider for a context again; nothing is
    // cached here.
    return new MultiNetworkHistoryManager(contextProvider.get());
  }

  public static Factory<MultiNetworkHistoryManager> create(Provider<Context> contextProvider) {  
    return new MultiNetworkHistoryManager_Factory(contextProvider);
  }
}
