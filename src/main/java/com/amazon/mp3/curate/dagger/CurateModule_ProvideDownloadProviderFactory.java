/*
 * Supplies a DownloadProvider to Dagger by delegating each request to the CurateModule method and
 * rejecting a null result.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.provider.DownloadProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurateModule_ProvideDownloadProviderFactory implements Factory<DownloadProvider> {
  private CurateModule module;

  public CurateModule_ProvideDownloadProviderFactory(CurateModule module) {
    this.module = module;
  }

  public static DownloadProvider provideDownloadProvider(CurateModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadProvider());
  }

  @Override
  public DownloadProvider get() {
    return provideDownloadProvider(module);
  }
}
