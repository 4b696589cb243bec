/*
 * Supplies an UpsellProvider that the module creates with no arguments. Each get() call goes
 * through a helper that throws if the module returns null.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.skyfire.ui.providers.UpsellProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvideUpsellProviderFactory implements Factory<UpsellProvider> {
  private final FindModule module;

  public FindModule_ProvideUpsellProviderFactory(FindModule module) {
    this.module = module;
  }

  @Override
  public UpsellProvider get() {
    return provideUpsellProvider(module);
  }

  /**
   * Static entry point equivalent to the constructor. It stores the module and calls nothing on
   * it.
   */
  public static FindModule_ProvideUpsellProviderFactory create(FindModule module) {
    return new FindModule_ProvideUpsellProviderFactory(module);
  }

  public static UpsellProvider provideUpsellProvider(FindModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideUpsellProvider());
  }
}
