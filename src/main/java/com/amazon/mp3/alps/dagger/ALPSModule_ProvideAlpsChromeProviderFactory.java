/*
 * Dagger factory for the ALPS ChromeProvider. Each get() pulls a skyfire ChromeProvider from the
 * injected Provider and passes it to ALPSModule.provideAlpsChromeProvider through the static
 * helper. That helper uses checkNotNullFromProvides, so a null from the module throws instead of
 * reaching the injection site. create() builds the factory from a module and that Provider.
 */
package com.amazon.mp3.alps.dagger;

import com.amazon.music.alps.providers.ChromeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ALPSModule_ProvideAlpsChromeProviderFactory implements Factory<ChromeProvider> {
  private final ALPSModule module;

  private final Provider<com.amazon.music.skyfire.ui.providers.ChromeProvider> chromeProvider;

  public ALPSModule_ProvideAlpsChromeProviderFactory(ALPSModule module,
      Provider<com.amazon.music.skyfire.ui.providers.ChromeProvider> chromeProvider) {
    this.module = module;
    this.chromeProvider = chromeProvider;
  }

  @Override
  public ChromeProvider get() {
    // The skyfire provider is obtained at call time, not when the factory is created, so each
    // get() resolves the dependency again.
    return provideAlpsChromeProvider(module, chromeProvider.get());
  }

  public static ALPSModule_ProvideAlpsChromeProviderFactory create(ALPSModule module,
      Provider<com.amazon.music.skyfire.ui.providers.ChromeProvider> chromeProvider) {
    return new ALPSModule_ProvideAlpsChromeProviderFactory(module, chromeProvider);
  }

  public static ChromeProvider provideAlpsChromeProvider(ALPSModule instance,
      com.amazon.music.skyfire.ui.providers.ChromeProvider chromeProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideAlpsChromeProvider(chromeProvider));
  }
}
