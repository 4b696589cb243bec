/*
 * Supplies CastingProvider objects by calling ExploreModule.provideCastingProvider with a Context
 * drawn from an injected Provider. The call is made either through get on an instance or through
 * the static provideCastingProvider.
 */
package com.amazon.mp3.explore.dagger;

import android.content.Context;

import com.amazon.music.explore.providers.CastingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvideCastingProviderFactory implements Factory<CastingProvider> {
  private final ExploreModule module;

  private final Provider<Context> contextProvider;

  public ExploreModule_ProvideCastingProviderFactory(
      ExploreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CastingProvider get() {
    return provideCastingProvider(module, contextProvider.get());
  }

  public static ExploreModule_ProvideCastingProviderFactory create(
      ExploreModule module, Provider<Context> contextProvider) {
    return new ExploreModule_ProvideCastingProviderFactory(module, contextProvider);
  }

  public static CastingProvider provideCastingProvider(ExploreModule instance, Context context) {
    // A null result from the module method is rejected here with a NullPointerException instead of
    // being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideCastingProvider(context));
  }
}
