/*
 * Hands Dagger a FeatureFlagProvider. Both get and the static method call CurateModule's provider
 * method and refuse a null return.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.provider.FeatureFlagProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurateModule_ProvideFeatureFlagProviderFactory implements Factory<FeatureFlagProvider> {
  private CurateModule module;

  public CurateModule_ProvideFeatureFlagProviderFactory(CurateModule module) {
    this.module = module;
  }

  /**
   * Static, so code holding a module can obtain the value without building this factory.
   */
  public static FeatureFlagProvider provideFeatureFlagProvider(CurateModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureFlagProvider());
  }

  @Override
  public FeatureFlagProvider get() {
    return provideFeatureFlagProvider(module);
  }
}
