/*
 * Produces the image-based VideoPresentationFactory. Each get() takes an
 * ImageVideoPresentationFactory from the provider, returns it through the module as the interface
 * type, and throws a NullPointerException if it is null.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.media.playback.VideoPresentationFactory;
import com.amazon.avod.media.playback.image.ImageVideoPresentationFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvideImageVideoPresentationFactoryFactory implements Factory<VideoPresentationFactory> {
  private final MediaModule_Dagger module;

  // Called once per get(); nothing is cached, so sharing depends on the provider.
  private final Provider<ImageVideoPresentationFactory> factoryProvider;

  public MediaModule_Dagger_ProvideImageVideoPresentationFactoryFactory(MediaModule_Dagger module, Provider<ImageVideoPresentationFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public VideoPresentationFactory get() {
    // The module returns its argument unchanged, so the check only fails if the provider itself
    // yields null.
    return Preconditions.checkNotNull(module.provideImageVideoPresentationFactory(factoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static shorthand for the constructor.
  public static Factory<VideoPresentationFactory> create(MediaModule_Dagger module, Provider<ImageVideoPresentationFactory> factoryProvider) {
    return new MediaModule_Dagger_ProvideImageVideoPresentationFactoryFactory(module, factoryProvider);
  }
}
