/*
 * Hands out the Android VideoPresentationFactory. get() fetches an AndroidVideoPresentationFactory
 * from the provider, lets the module return it under the interface type, and throws a
 * NullPointerException rather than return null.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.media.playback.VideoPresentationFactory;
import com.amazon.avod.media.playback.android.AndroidVideoPresentationFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvideAndroidVideoPresentationFactoryFactory implements Factory<VideoPresentationFactory> {
  private final MediaModule_Dagger module;

  // Asked for a fresh value on each get() call; this class keeps no copy of what it returns.
  private final Provider<AndroidVideoPresentationFactory> factoryProvider;

  public MediaModule_Dagger_ProvideAndroidVideoPresentationFactoryFactory(MediaModule_Dagger module, Provider<AndroidVideoPresentationFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public VideoPresentationFactory get() {
    // The provider is called first and its result is passed straight to the module. A null from
    // the module fails here with the quoted message.
    return Preconditions.checkNotNull(module.provideAndroidVideoPresentationFactory(factoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static alternative to the constructor; it adds no behaviour.
  public static Factory<VideoPresentationFactory> create(MediaModule_Dagger module, Provider<AndroidVideoPresentationFactory> factoryProvider) {
    return new MediaModule_Dagger_ProvideAndroidVideoPresentationFactoryFactory(module, factoryProvider);
  }
}
