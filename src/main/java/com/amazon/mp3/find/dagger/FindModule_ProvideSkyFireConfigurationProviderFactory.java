/*
 * Supplies a SkyFireConfigurationProvider, the type the SkyFireProvider factory takes as its last
 * input. get() fetches the Context, and the static helper asks the module to build the
 * configuration and rejects a null result.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSkyFireConfigurationProviderFactory implements Factory<SkyFireConfigurationProvider> {
  private final FindModule module;

  /**
   * Unlike the mutable fields in some sibling factories, both fields here are final, so the
   * references cannot be replaced after construction.
   */
  private final Provider<Context> contextProvider;

  public FindModule_ProvideSkyFireConfigurationProviderFactory(FindModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SkyFireConfigurationProvider get() {
    return provideSkyFireConfigurationProvider(module, contextProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It holds the Context provider without
   * calling it, so no Context is needed until get() runs.
   */
  public static FindModule_ProvideSkyFireConfigurationProviderFactory create(FindModule module,
      Provider<Context> contextProvider) {
    return new FindModule_ProvideSkyFireConfigurationProviderFactory(module, contextProvider);
  }

  public static SkyFireConfigurationProvider provideSkyFireConfigurationProvider(FindModule instance,
      Context context) {
    // A null configuration from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSkyFireConfigurationProvider(context));
  }
}
