/*
 * Supplies a PlaybackProvider by passing a Context, read from its provider on every get, into
 * CurateModule's provider method and checking that the result is not null.
 */
package com.amazon.mp3.curate.dagger;

import android.content.Context;

import com.amazon.music.curate.provider.PlaybackProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurateModule_ProvidePlaybackProviderFactory implements Factory<PlaybackProvider> {
  private CurateModule module;
  /**
   * Holding a Provider instead of a Context defers resolving the context until a PlaybackProvider
   * is requested.
   */
  private Provider<Context> contextProvider;

  public CurateModule_ProvidePlaybackProviderFactory(CurateModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static PlaybackProvider providePlaybackProvider(CurateModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePlaybackProvider(context));
  }

  @Override
  public PlaybackProvider get() {
    return providePlaybackProvider(module, contextProvider.get());
  }
}
