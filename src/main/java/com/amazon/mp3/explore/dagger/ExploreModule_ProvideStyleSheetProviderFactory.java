/*
 * Returns the ExploreModule's StyleSheetProvider, which takes no other input. The module's result
 * is checked for null before it is handed out.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.providers.StyleSheetProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExploreModule_ProvideStyleSheetProviderFactory implements Factory<StyleSheetProvider> {
  private final ExploreModule module;

  public ExploreModule_ProvideStyleSheetProviderFactory(ExploreModule module) {
    this.module = module;
  }

  @Override
  public StyleSheetProvider get() {
    return provideStyleSheetProvider(module);
  }

  public static ExploreModule_ProvideStyleSheetProviderFactory create(ExploreModule module) {
    return new ExploreModule_ProvideStyleSheetProviderFactory(module);
  }

  public static StyleSheetProvider provideStyleSheetProvider(ExploreModule instance) {
    // The module method is called again on each get(), so this factory alone does not make the
    // style sheet provider a single shared instance.
    return Preconditions.checkNotNullFromProvides(instance.provideStyleSheetProvider());
  }
}
