/*
 * Supplies a UserSubscriptionProvider that the module builds without inputs. Every get() call
 * repeats the module call through a helper that rejects null.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvideUserSubscriptionProviderFactory implements Factory<UserSubscriptionProvider> {
  private final FindModule module;

  public FindModule_ProvideUserSubscriptionProviderFactory(FindModule module) {
    this.module = module;
  }

  @Override
  public UserSubscriptionProvider get() {
    return provideUserSubscriptionProvider(module);
  }

  /**
   * Equivalent to calling the constructor. The module is only referenced, not invoked, until get()
   * runs.
   */
  public static FindModule_ProvideUserSubscriptionProviderFactory create(FindModule module) {
    return new FindModule_ProvideUserSubscriptionProviderFactory(module);
  }

  public static UserSubscriptionProvider provideUserSubscriptionProvider(FindModule instance) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException, so
    // callers never see a null provider.
    return Preconditions.checkNotNullFromProvides(instance.provideUserSubscriptionProvider());
  }
}
