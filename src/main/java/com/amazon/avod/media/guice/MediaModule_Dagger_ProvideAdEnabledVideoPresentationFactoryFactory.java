/*
 * Produces the ad-enabled VideoPresentationFactory. Each get() call takes an
 * AdEnabledVideoPresentationFactory from the provider and passes it through the module's
 * provideAdEnabledVideoPresentationFactory, which returns it unchanged. If the result is null, the
 * call throws a NullPointerException instead of returning it.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.media.playback.VideoPresentationFactory;
import com.amazon.avod.playback.session.AdEnabledVideoPresentationFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvideAdEnabledVideoPresentationFactoryFactory implements Factory<VideoPresentationFactory> {
  private final MediaModule_Dagger module;

  private final Provider<AdEnabledVideoPresentationFactory> factoryProvider;

  public MediaModule_Dagger_ProvideAdEnabledVideoPresentationFactoryFactory(MediaModule_Dagger module, Provider<AdEnabledVideoPresentationFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public VideoPresentationFactory get() {
    // The provider is asked on every call, so whether callers share one underlying factory depends
    // on the provider, not on this class.
    return Preconditions.checkNotNull(module.provideAdEnabledVideoPresentationFactory(factoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Equivalent to calling the constructor with the same arguments.
  public static Factory<VideoPresentationFactory> create(MediaModule_Dagger module, Provider<AdEnabledVideoPresentationFactory> factoryProvider) {
    return new MediaModule_Dagger_ProvideAdEnabledVideoPresentationFactoryFactory(module, factoryProvider);
  }
}
