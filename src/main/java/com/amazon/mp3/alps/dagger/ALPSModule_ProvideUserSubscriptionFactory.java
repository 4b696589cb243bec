/*
 * Dagger factory for UserSubscription, with no dependencies beyond the ALPSModule it wraps. Every
 * get() goes through the static provideUserSubscription, which calls the module and throws through
 * checkNotNullFromProvides if the result is null. create() lets component code build the factory.
 */
package com.amazon.mp3.alps.dagger;

import com.amazon.music.subscription.UserSubscription;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ALPSModule_ProvideUserSubscriptionFactory implements Factory<UserSubscription> {
  private final ALPSModule module;

  public ALPSModule_ProvideUserSubscriptionFactory(ALPSModule module) {
    this.module = module;
  }

  @Override
  public UserSubscription get() {
    return provideUserSubscription(module);
  }

  public static ALPSModule_ProvideUserSubscriptionFactory create(ALPSModule module) {
    return new ALPSModule_ProvideUserSubscriptionFactory(module);
  }

  public static UserSubscription provideUserSubscription(ALPSModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserSubscription());
  }
}
