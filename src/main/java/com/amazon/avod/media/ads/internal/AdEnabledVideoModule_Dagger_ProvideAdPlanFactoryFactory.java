/*
 * Supplies the AdPlanFactory binding. On each get it resolves an AdManagerBasedAdPlanFactory from
 * its provider and passes it to the module's provider method, so the module chooses what is
 * returned.
 */
package com.amazon.avod.media.ads.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdEnabledVideoModule_Dagger_ProvideAdPlanFactoryFactory
    implements Factory<AdPlanFactory> {
  private final AdEnabledVideoModule_Dagger module;

  private final Provider<AdManagerBasedAdPlanFactory> factoryProvider;

  public AdEnabledVideoModule_Dagger_ProvideAdPlanFactoryFactory(
      AdEnabledVideoModule_Dagger module,
      Provider<AdManagerBasedAdPlanFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public AdPlanFactory get() {
    // The provider is resolved on each call, and a null result from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideAdPlanFactory(factoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdPlanFactory> create(
      AdEnabledVideoModule_Dagger module,
      Provider<AdManagerBasedAdPlanFactory> factoryProvider) {
    return new AdEnabledVideoModule_Dagger_ProvideAdPlanFactoryFactory(module, factoryProvider);
  }
}
