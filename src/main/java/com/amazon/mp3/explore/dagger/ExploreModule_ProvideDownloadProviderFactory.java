/*
 * Supplies DownloadProvider objects from ExploreModule.provideDownloadProvider, which takes no
 * inputs. The element-binding and external-action factories in this package take this result type
 * as a dependency.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.providers.DownloadProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExploreModule_ProvideDownloadProviderFactory
    implements Factory<DownloadProvider> {
  private final ExploreModule module;

  public ExploreModule_ProvideDownloadProviderFactory(ExploreModule module) {
    this.module = module;
  }

  @Override
  public DownloadProvider get() {
    // Nothing is cached here, so every call runs the module method again.
    return provideDownloadProvider(module);
  }

  public static ExploreModule_ProvideDownloadProviderFactory create(ExploreModule module) {
    return new ExploreModule_ProvideDownloadProviderFactory(module);
  }

  public static DownloadProvider provideDownloadProvider(ExploreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadProvider());
  }
}
