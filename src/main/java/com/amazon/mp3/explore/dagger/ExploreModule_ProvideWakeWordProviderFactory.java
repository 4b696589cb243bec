/*
 * Creates a WakeWordProvider through the ExploreModule, passing a Context resolved from its
 * Provider each time one is needed. Unlike the neighbouring SkyFire UI providers, this type comes
 * from the explore providers package.
 */
package com.amazon.mp3.explore.dagger;

import android.content.Context;

import com.amazon.music.explore.providers.WakeWordProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvideWakeWordProviderFactory implements Factory<WakeWordProvider> {
  private final ExploreModule module;

  private final Provider<Context> contextProvider;

  public ExploreModule_ProvideWakeWordProviderFactory(ExploreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WakeWordProvider get() {
    // The Context is fetched on every call, and the factory does not keep the resulting
    // WakeWordProvider.
    return provideWakeWordProvider(module, contextProvider.get());
  }

  public static ExploreModule_ProvideWakeWordProviderFactory create(ExploreModule module,
      Provider<Context> contextProvider) {
    return new ExploreModule_ProvideWakeWordProviderFactory(module, contextProvider);
  }

  public static WakeWordProvider provideWakeWordProvider(ExploreModule instance, Context context) {
    // A null result from the module method is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideWakeWordProvider(context));
  }
}
