/*
 * Supplies ContextMenuProvider objects by calling ExploreModule.provideContextMenuProvider, which
 * takes no arguments, either through get on an instance or through the static helper.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.providers.ContextMenuProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExploreModule_ProvideContextMenuProviderFactory
    implements Factory<ContextMenuProvider> {
  private final ExploreModule module;

  public ExploreModule_ProvideContextMenuProviderFactory(ExploreModule module) {
    this.module = module;
  }

  @Override
  public ContextMenuProvider get() {
    return provideContextMenuProvider(module);
  }

  public static ExploreModule_ProvideContextMenuProviderFactory create(ExploreModule module) {
    return new ExploreModule_ProvideContextMenuProviderFactory(module);
  }

  public static ContextMenuProvider provideContextMenuProvider(ExploreModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so get
    // never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.provideContextMenuProvider());
  }
}
