/*
 * Supplies a CacheImageProvider from FindModule.provideCacheImageProvider, which needs no
 * dependencies. create wraps a module in a new factory, and get() calls the module method again on
 * every call.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.providers.CacheImageProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvideCacheImageProviderFactory implements Factory<CacheImageProvider> {
  private FindModule module;

  public FindModule_ProvideCacheImageProviderFactory(FindModule module) {
    this.module = module;
  }

  public static FindModule_ProvideCacheImageProviderFactory create(FindModule module) {
    return new FindModule_ProvideCacheImageProviderFactory(module);
  }

  public static CacheImageProvider provideCacheImageProvider(FindModule instance) {
    // A null return from the module fails here instead of reaching the injected class.
    return Preconditions.checkNotNullFromProvides(instance.provideCacheImageProvider());
  }

  @Override
  public CacheImageProvider get() {
    return provideCacheImageProvider(module);
  }
}
