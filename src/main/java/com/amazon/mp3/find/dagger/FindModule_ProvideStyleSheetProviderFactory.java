/*
 * Supplies a StyleSheetProvider that the module builds without inputs. Each get() call invokes the
 * module again, and a null result is rejected.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.skyfire.ui.providers.StyleSheetProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvideStyleSheetProviderFactory implements Factory<StyleSheetProvider> {
  private final FindModule module;

  public FindModule_ProvideStyleSheetProviderFactory(FindModule module) {
    this.module = module;
  }

  @Override
  public StyleSheetProvider get() {
    return provideStyleSheetProvider(module);
  }

  /**
   * Equivalent to the constructor. It keeps the module reference and does no work until get() is
   * called.
   */
  public static FindModule_ProvideStyleSheetProviderFactory create(FindModule module) {
    return new FindModule_ProvideStyleSheetProviderFactory(module);
  }

  public static StyleSheetProvider provideStyleSheetProvider(FindModule instance) {
    // A null returned by the module raises a NullPointerException instead of propagating.
    return Preconditions.checkNotNullFromProvides(instance.provideStyleSheetProvider());
  }
}
