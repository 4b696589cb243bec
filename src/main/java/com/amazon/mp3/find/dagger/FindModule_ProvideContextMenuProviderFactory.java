/*
 * Exposes FindModule.provideContextMenuProvider as a Dagger Factory for ContextMenuProvider. The
 * module method takes no arguments, and get() forwards to the static method on every call.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.skyfire.ui.providers.ContextMenuProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvideContextMenuProviderFactory
    implements Factory<ContextMenuProvider> {
  private final FindModule module;

  public FindModule_ProvideContextMenuProviderFactory(FindModule module) {
    this.module = module;
  }

  @Override
  public ContextMenuProvider get() {
    return provideContextMenuProvider(module);
  }

  public static FindModule_ProvideContextMenuProviderFactory create(FindModule module) {
    return new FindModule_ProvideContextMenuProviderFactory(module);
  }

  public static ContextMenuProvider provideContextMenuProvider(FindModule instance) {
    // The null check turns a null module result into an immediate exception at injection time.
    return Preconditions.checkNotNullFromProvides(instance.provideContextMenuProvider());
  }
}
