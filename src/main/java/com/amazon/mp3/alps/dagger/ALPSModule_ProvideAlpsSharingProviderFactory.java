/*
 * Dagger factory for the ALPS SharingProvider. get() takes a skyfire SharingProvider from its
 * injected Provider and hands it to ALPSModule.provideAlpsSharingProvider through the static
 * helper of the same name. checkNotNullFromProvides makes a null return from the module throw, and
 * create() builds the factory from a module and that Provider.
 */
package com.amazon.mp3.alps.dagger;

import com.amazon.music.alps.providers.SharingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ALPSModule_ProvideAlpsSharingProviderFactory implements Factory<SharingProvider> {
  private final ALPSModule module;

  private final Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> sharingProvider;

  public ALPSModule_ProvideAlpsSharingProviderFactory(ALPSModule module,
      Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> sharingProvider) {
    this.module = module;
    this.sharingProvider = sharingProvider;
  }

  @Override
  public SharingProvider get() {
    // The dependency is read from the Provider on every get(), so whether the same skyfire
    // instance is reused depends on how that Provider is bound.
    return provideAlpsSharingProvider(module, sharingProvider.get());
  }

  public static ALPSModule_ProvideAlpsSharingProviderFactory create(ALPSModule module,
      Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> sharingProvider) {
    return new ALPSModule_ProvideAlpsSharingProviderFactory(module, sharingProvider);
  }

  public static SharingProvider provideAlpsSharingProvider(ALPSModule instance,
      com.amazon.music.skyfire.ui.providers.SharingProvider sharingProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideAlpsSharingProvider(sharingProvider));
  }
}
