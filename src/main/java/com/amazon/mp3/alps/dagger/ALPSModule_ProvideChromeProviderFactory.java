/*
 * Dagger factory for the skyfire ChromeProvider, with no dependencies of its own. Each get() calls
 * ALPSModule.provideChromeProvider through the static helper, and checkNotNullFromProvides throws
 * if the module returns null. create() wraps a module so component code can hold the factory.
 */
package com.amazon.mp3.alps.dagger;

import com.amazon.music.skyfire.ui.providers.ChromeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ALPSModule_ProvideChromeProviderFactory implements Factory<ChromeProvider> {
  private final ALPSModule module;

  public ALPSModule_ProvideChromeProviderFactory(ALPSModule module) {
    this.module = module;
  }

  @Override
  public ChromeProvider get() {
    return provideChromeProvider(module);
  }

  public static ALPSModule_ProvideChromeProviderFactory create(ALPSModule module) {
    return new ALPSModule_ProvideChromeProviderFactory(module);
  }

  public static ChromeProvider provideChromeProvider(ALPSModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideChromeProvider());
  }
}
