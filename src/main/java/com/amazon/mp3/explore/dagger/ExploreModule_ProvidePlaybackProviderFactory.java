/*
 * Produces a PlaybackProvider by handing the ExploreModule a freshly fetched Context on each
 * get(). The static create and providePlaybackProvider methods let callers build the factory or
 * call the module directly with the same null check.
 */
package com.amazon.mp3.explore.dagger;

import android.content.Context;

import com.amazon.music.skyfire.ui.providers.PlaybackProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvidePlaybackProviderFactory implements Factory<PlaybackProvider> {
  private final ExploreModule module;

  private final Provider<Context> contextProvider;

  public ExploreModule_ProvidePlaybackProviderFactory(ExploreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaybackProvider get() {
    // Nothing is cached here, so every call reaches providePlaybackProvider and the module method
    // again.
    return providePlaybackProvider(module, contextProvider.get());
  }

  public static ExploreModule_ProvidePlaybackProviderFactory create(ExploreModule module,
      Provider<Context> contextProvider) {
    return new ExploreModule_ProvidePlaybackProviderFactory(module, contextProvider);
  }

  public static PlaybackProvider providePlaybackProvider(ExploreModule instance, Context context) {
    // A null return from the module is turned into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.providePlaybackProvider(context));
  }
}
