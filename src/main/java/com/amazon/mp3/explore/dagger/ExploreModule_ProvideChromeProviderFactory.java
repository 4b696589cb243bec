/*
 * Hands out the ChromeProvider built by ExploreModule.provideChromeProvider, which needs no
 * inputs, so this factory holds only the module.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.providers.ChromeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExploreModule_ProvideChromeProviderFactory implements Factory<ChromeProvider> {
  private final ExploreModule module;

  public ExploreModule_ProvideChromeProviderFactory(ExploreModule module) {
    this.module = module;
  }

  @Override
  public ChromeProvider get() {
    // Each get calls the module method again, and if that method returns null, the check below
    // throws a NullPointerException.
    return provideChromeProvider(module);
  }

  public static ExploreModule_ProvideChromeProviderFactory create(ExploreModule module) {
    return new ExploreModule_ProvideChromeProviderFactory(module);
  }

  public static ChromeProvider provideChromeProvider(ExploreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideChromeProvider());
  }
}
