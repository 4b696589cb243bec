/*
 * Supplies the advertising ID collector by calling the module's provideAdIdProvider on every get,
 * and throws with a fixed message if that returns null; create is a static shortcut for the
 * constructor.
 */
package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.media.ads.AdvertisingIdCollector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdaptiveStreamingModule_Dagger_ProvideAdIdProviderFactory implements Factory<AdvertisingIdCollector> {
  private final AdaptiveStreamingModule_Dagger module;

  public AdaptiveStreamingModule_Dagger_ProvideAdIdProviderFactory(AdaptiveStreamingModule_Dagger module) {
    this.module = module;
  }

  @Override
  public AdvertisingIdCollector get() {
    // The module's constructor already rejects null, so this check passes once the module is
    // built.
    return Preconditions.checkNotNull(
        module.provideAdIdProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdvertisingIdCollector> create(AdaptiveStreamingModule_Dagger module) {
    return new AdaptiveStreamingModule_Dagger_ProvideAdIdProviderFactory(module);
  }
}
