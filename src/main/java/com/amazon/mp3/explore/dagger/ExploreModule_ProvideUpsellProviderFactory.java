/*
 * Supplies an UpsellProvider taken directly from the ExploreModule, with no further inputs, and
 * rejects a null result.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.providers.UpsellProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExploreModule_ProvideUpsellProviderFactory implements Factory<UpsellProvider> {
  private final ExploreModule module;

  public ExploreModule_ProvideUpsellProviderFactory(ExploreModule module) {
    this.module = module;
  }

  @Override
  public UpsellProvider get() {
    return provideUpsellProvider(module);
  }

  public static ExploreModule_ProvideUpsellProviderFactory create(ExploreModule module) {
    return new ExploreModule_ProvideUpsellProviderFactory(module);
  }

  public static UpsellProvider provideUpsellProvider(ExploreModule instance) {
    // A null value from the module is reported here as a NullPointerException, not passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideUpsellProvider());
  }
}
