/*
 * Provides a DownloadProvider via FindModule.provideDownloadProvider, which has no dependencies.
 * create builds the factory from a module, and get() calls the module again each time it is
 * invoked.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.skyfire.ui.providers.DownloadProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvideDownloadProviderFactory implements Factory<DownloadProvider> {
  private final FindModule module;

  public FindModule_ProvideDownloadProviderFactory(FindModule module) {
    this.module = module;
  }

  @Override
  public DownloadProvider get() {
    return provideDownloadProvider(module);
  }

  public static FindModule_ProvideDownloadProviderFactory create(FindModule module) {
    return new FindModule_ProvideDownloadProviderFactory(module);
  }

  public static DownloadProvider provideDownloadProvider(FindModule instance) {
    // A null DownloadProvider from the module triggers an exception instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadProvider());
  }
}
