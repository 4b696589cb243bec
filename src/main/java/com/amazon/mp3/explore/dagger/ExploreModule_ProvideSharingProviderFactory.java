/*
 * Hands out a SharingProvider straight from the ExploreModule, which needs no other input, and
 * checks that the module returned a non-null value.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.providers.SharingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExploreModule_ProvideSharingProviderFactory implements Factory<SharingProvider> {
  private final ExploreModule module;

  public ExploreModule_ProvideSharingProviderFactory(ExploreModule module) {
    this.module = module;
  }

  @Override
  public SharingProvider get() {
    return provideSharingProvider(module);
  }

  public static ExploreModule_ProvideSharingProviderFactory create(ExploreModule module) {
    return new ExploreModule_ProvideSharingProviderFactory(module);
  }

  public static SharingProvider provideSharingProvider(ExploreModule instance) {
    // The module method runs again on every request, so any sharing of one instance must come from
    // the module or a scope outside this factory.
    return Preconditions.checkNotNullFromProvides(instance.provideSharingProvider());
  }
}
