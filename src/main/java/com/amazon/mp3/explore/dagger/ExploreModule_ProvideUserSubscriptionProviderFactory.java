/*
 * Delivers the UserSubscriptionProvider created by the ExploreModule, without any other inputs.
 * get() and the static method both pass through the same null check.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExploreModule_ProvideUserSubscriptionProviderFactory implements Factory<UserSubscriptionProvider> {
  private final ExploreModule module;

  public ExploreModule_ProvideUserSubscriptionProviderFactory(ExploreModule module) {
    this.module = module;
  }

  @Override
  public UserSubscriptionProvider get() {
    // No caching takes place, so each request invokes the module's provideUserSubscriptionProvider
    // anew.
    return provideUserSubscriptionProvider(module);
  }

  public static ExploreModule_ProvideUserSubscriptionProviderFactory create(ExploreModule module) {
    return new ExploreModule_ProvideUserSubscriptionProviderFactory(module);
  }

  public static UserSubscriptionProvider provideUserSubscriptionProvider(ExploreModule instance) {
    // Fails with a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserSubscriptionProvider());
  }
}
