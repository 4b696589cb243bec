/*
 * Obtains a SkyFireConfigurationProvider from the ExploreModule, feeding it a Context that is
 * pulled from an injected Provider at request time. The same value is also supplied to the
 * SkyFireProvider factory, which lists it as one of its inputs.
 */
package com.amazon.mp3.explore.dagger;

import android.content.Context;

import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvideSkyFireConfigurationProviderFactory implements Factory<SkyFireConfigurationProvider> {
  private final ExploreModule module;

  private final Provider<Context> contextProvider;

  public ExploreModule_ProvideSkyFireConfigurationProviderFactory(ExploreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SkyFireConfigurationProvider get() {
    // Resolving the Context inside get() and not in the constructor means building this factory
    // does not require a Context yet.
    return provideSkyFireConfigurationProvider(module, contextProvider.get());
  }

  public static ExploreModule_ProvideSkyFireConfigurationProviderFactory create(ExploreModule module,
      Provider<Context> contextProvider) {
    return new ExploreModule_ProvideSkyFireConfigurationProviderFactory(module, contextProvider);
  }

  public static SkyFireConfigurationProvider provideSkyFireConfigurationProvider(
      ExploreModule instance, Context context) {
    // Rejects a null result from the module with a NullPointerException so dependents never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideSkyFireConfigurationProvider(context));
  }
}
