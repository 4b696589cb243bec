/*
 * Supplies the PlaybackSupportEvaluator without any provider. get() asks the module, which returns
 * CachingPlaybackSupportEvaluator.getInstance(), and throws a NullPointerException if that is
 * null.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvidePlaybackSupportEvaluatorFactory implements Factory<PlaybackSupportEvaluator> {
  private final MediaModule_Dagger module;

  public MediaModule_Dagger_ProvidePlaybackSupportEvaluatorFactory(MediaModule_Dagger module) {
    this.module = module;
  }

  @Override
  public PlaybackSupportEvaluator get() {
    // Every call reaches getInstance() again, so this factory adds no caching of its own beyond
    // what that method does.
    return Preconditions.checkNotNull(module.providePlaybackSupportEvaluator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static shorthand for the constructor.
  public static Factory<PlaybackSupportEvaluator> create(MediaModule_Dagger module) {
    return new MediaModule_Dagger_ProvidePlaybackSupportEvaluatorFactory(module);
  }
}
