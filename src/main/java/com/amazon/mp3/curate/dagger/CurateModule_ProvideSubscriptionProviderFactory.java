/*
 * Supplies a SubscriptionProvider to Dagger by invoking CurateModule on each get and rejecting a
 * null result with a NullPointerException.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.provider.SubscriptionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurateModule_ProvideSubscriptionProviderFactory implements Factory<SubscriptionProvider> {
  private CurateModule module;

  public CurateModule_ProvideSubscriptionProviderFactory(CurateModule module) {
    this.module = module;
  }

  public static SubscriptionProvider provideSubscriptionProvider(CurateModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSubscriptionProvider());
  }

  /**
   * Dagger calls this Provider method when it needs a SubscriptionProvider.
   */
  @Override
  public SubscriptionProvider get() {
    return provideSubscriptionProvider(module);
  }
}
