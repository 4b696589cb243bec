/*
 * Dagger factory that produces a StyleSheetProvider from ConnectModule's provider method, which
 * takes no dependencies. Each get call calls that method again.
 */
package com.amazon.mp3.connect.dagger;

import com.amazon.music.connect.providers.StyleSheetProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectModule_ProvideStyleSheetProviderFactory implements Factory<StyleSheetProvider> {
  private final ConnectModule module;

  public ConnectModule_ProvideStyleSheetProviderFactory(ConnectModule module) {
    this.module = module;
  }

  /**
   * No dependencies to resolve, so this goes straight to the static method.
   */
  @Override
  public StyleSheetProvider get() {
    return provideStyleSheetProvider(module);
  }

  /**
   * Stores the module only, with no other providers needed.
   */
  public static ConnectModule_ProvideStyleSheetProviderFactory create(ConnectModule module) {
    return new ConnectModule_ProvideStyleSheetProviderFactory(module);
  }

  /**
   * Raises an error instead of returning null when the module method yields null.
   */
  public static StyleSheetProvider provideStyleSheetProvider(ConnectModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideStyleSheetProvider());
  }
}
