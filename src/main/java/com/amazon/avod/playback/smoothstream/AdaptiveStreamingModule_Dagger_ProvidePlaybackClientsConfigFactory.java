/*
 * Supplies a ClientCacheConfig by calling the module's providePlaybackClientsConfig on each get,
 * which builds a fresh instance every time, so two gets on one factory return distinct objects.
 */
package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.media.contentcache.internal.ClientCacheConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdaptiveStreamingModule_Dagger_ProvidePlaybackClientsConfigFactory implements Factory<ClientCacheConfig> {
  private final AdaptiveStreamingModule_Dagger module;

  public AdaptiveStreamingModule_Dagger_ProvidePlaybackClientsConfigFactory(AdaptiveStreamingModule_Dagger module) {
    this.module = module;
  }

  @Override
  public ClientCacheConfig get() {
    // The module returns a newly constructed object, so this null check cannot fail.
    return Preconditions.checkNotNull(
        module.providePlaybackClientsConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClientCacheConfig> create(AdaptiveStreamingModule_Dagger module) {
    return new AdaptiveStreamingModule_Dagger_ProvidePlaybackClientsConfigFactory(module);
  }
}
