/*
 * Dagger factory that supplies VideoPlayerStateProvider by calling
 * StarlightModule.getVideoPlayerStateProvider with no further dependencies, once for each get() or
 * each call of the static method.
 */
package com.amazon.mp3.starlight.module;

import com.amazon.mp3.starlight.provider.VideoPlayerStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StarlightModule_GetVideoPlayerStateProviderFactory implements Factory<VideoPlayerStateProvider> {
  private final StarlightModule module;

  public StarlightModule_GetVideoPlayerStateProviderFactory(StarlightModule module) {
    this.module = module;
  }

  @Override
  public VideoPlayerStateProvider get() {
    return getVideoPlayerStateProvider(module);
  }

  public static StarlightModule_GetVideoPlayerStateProviderFactory create(StarlightModule module) {
    return new StarlightModule_GetVideoPlayerStateProviderFactory(module);
  }

  public static VideoPlayerStateProvider getVideoPlayerStateProvider(StarlightModule instance) {
    // checkNotNullFromProvides turns a null from the module method into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.getVideoPlayerStateProvider());
  }
}
