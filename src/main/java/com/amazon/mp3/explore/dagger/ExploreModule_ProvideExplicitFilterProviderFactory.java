/*
 * Supplies ExplicitFilterProvider objects by calling ExploreModule.provideExplicitFilterProvider,
 * which takes no arguments. The call is made either from get on an instance made by create or from
 * the static helper.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.explore.providers.ExplicitFilterProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExploreModule_ProvideExplicitFilterProviderFactory
    implements Factory<ExplicitFilterProvider> {
  private final ExploreModule module;

  public ExploreModule_ProvideExplicitFilterProviderFactory(ExploreModule module) {
    this.module = module;
  }

  @Override
  public ExplicitFilterProvider get() {
    return provideExplicitFilterProvider(module);
  }

  public static ExploreModule_ProvideExplicitFilterProviderFactory create(ExploreModule module) {
    return new ExploreModule_ProvideExplicitFilterProviderFactory(module);
  }

  public static ExplicitFilterProvider provideExplicitFilterProvider(ExploreModule instance) {
    // The null check throws a NullPointerException rather than let a null filter provider reach
    // dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideExplicitFilterProvider());
  }
}
