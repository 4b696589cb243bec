/*
 * Dagger factory for EnvironmentProvider. It calls ConnectModule's provider method with the
 * Context taken from its provider, and repeats that on each get call.
 */
package com.amazon.mp3.connect.dagger;

import android.content.Context;

import com.amazon.music.connect.providers.EnvironmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectModule_ProvideEnvironmentProviderFactory implements Factory<EnvironmentProvider> {
  private final ConnectModule module;

  private final Provider<Context> contextProvider;

  public ConnectModule_ProvideEnvironmentProviderFactory(ConnectModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Reads a fresh Context from the provider on each call, then delegates.
   */
  @Override
  public EnvironmentProvider get() {
    return provideEnvironmentProvider(module, contextProvider.get());
  }

  /**
   * Only wraps the arguments. The module method is not called yet.
   */
  public static ConnectModule_ProvideEnvironmentProviderFactory create(ConnectModule module,
      Provider<Context> contextProvider) {
    return new ConnectModule_ProvideEnvironmentProviderFactory(module, contextProvider);
  }

  /**
   * A null result from the module method raises an error instead of being returned.
   */
  public static EnvironmentProvider provideEnvironmentProvider(ConnectModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideEnvironmentProvider(context));
  }
}
