/*
 * Returns CurateModule's PlaylistProvider to Dagger on each get, passing it through a null check
 * that throws NullPointerException if the module yields null.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.provider.PlaylistProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurateModule_ProvidePlaylistProviderFactory implements Factory<PlaylistProvider> {
  private CurateModule module;

  public CurateModule_ProvidePlaylistProviderFactory(CurateModule module) {
    this.module = module;
  }

  /**
   * Usable without a factory instance; get simply forwards its stored module here.
   */
  public static PlaylistProvider providePlaylistProvider(CurateModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePlaylistProvider());
  }

  @Override
  public PlaylistProvider get() {
    return providePlaylistProvider(module);
  }
}
