/*
 * Provides a ChromeProvider through FindModule.provideChromeProvider with no dependencies. create
 * wraps a module in a new factory, and get() repeats the module call each time.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.skyfire.ui.providers.ChromeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvideChromeProviderFactory implements Factory<ChromeProvider> {
  private final FindModule module;

  public FindModule_ProvideChromeProviderFactory(FindModule module) {
    this.module = module;
  }

  @Override
  public ChromeProvider get() {
    return provideChromeProvider(module);
  }

  public static FindModule_ProvideChromeProviderFactory create(FindModule module) {
    return new FindModule_ProvideChromeProviderFactory(module);
  }

  public static ChromeProvider provideChromeProvider(FindModule instance) {
    // Throws if the module hands back null, so injected ChromeProvider fields are never null.
    return Preconditions.checkNotNullFromProvides(instance.provideChromeProvider());
  }
}
