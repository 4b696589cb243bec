/*
 * Supplies AdEnabledVideoPlayer instances by calling the module's provider method on every get. A
 * null result is turned into a NullPointerException with the message shown.
 */
package com.amazon.avod.media.ads.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdEnabledVideoModule_Dagger_ProvideAdEnabledVideoPlayerFactory
    implements Factory<AdEnabledVideoPlayer> {
  private final AdEnabledVideoModule_Dagger module;

  public AdEnabledVideoModule_Dagger_ProvideAdEnabledVideoPlayerFactory(
      AdEnabledVideoModule_Dagger module) {
    this.module = module;
  }

  @Override
  public AdEnabledVideoPlayer get() {
    return Preconditions.checkNotNull(
        module.provideAdEnabledVideoPlayer(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdEnabledVideoPlayer> create(AdEnabledVideoModule_Dagger module) {
    return new AdEnabledVideoModule_Dagger_ProvideAdEnabledVideoPlayerFactory(module);
  }
}
