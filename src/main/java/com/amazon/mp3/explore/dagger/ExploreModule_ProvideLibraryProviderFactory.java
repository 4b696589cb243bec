/*
 * Supplies LibraryProvider objects from ExploreModule.provideLibraryProvider, which takes no
 * arguments. The external-action factory in this package takes this type as one of its inputs.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.providers.LibraryProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExploreModule_ProvideLibraryProviderFactory implements Factory<LibraryProvider> {
  private final ExploreModule module;

  public ExploreModule_ProvideLibraryProviderFactory(ExploreModule module) {
    this.module = module;
  }

  @Override
  public LibraryProvider get() {
    return provideLibraryProvider(module);
  }

  public static ExploreModule_ProvideLibraryProviderFactory create(ExploreModule module) {
    return new ExploreModule_ProvideLibraryProviderFactory(module);
  }

  public static LibraryProvider provideLibraryProvider(ExploreModule instance) {
    // If the module returns null, the check throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLibraryProvider());
  }
}
