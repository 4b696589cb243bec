/*
 * Produces a NavigationProvider for Dagger by calling CurateModule on every get and rejecting a
 * null return.
 */
package com.amazon.mp3.curate.dagger;

import com.amazon.music.curate.provider.NavigationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurateModule_ProvideNavigationProviderFactory implements Factory<NavigationProvider> {
  private CurateModule module;

  public CurateModule_ProvideNavigationProviderFactory(CurateModule module) {
    this.module = module;
  }

  public static NavigationProvider provideNavigationProvider(CurateModule instance) {
    // A null from the module ends in a NullPointerException here instead of an injected null.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationProvider());
  }

  @Override
  public NavigationProvider get() {
    return provideNavigationProvider(module);
  }
}
