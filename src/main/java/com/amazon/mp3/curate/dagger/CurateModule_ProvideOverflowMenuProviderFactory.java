/*
 * Builds an OverflowMenuProvider for Dagger from CurateModule and an Android Context. The context
 * comes from a provider, so it is fetched at each get rather than at construction.
 */
package com.amazon.mp3.curate.dagger;

import android.content.Context;

import com.amazon.music.curate.provider.OverflowMenuProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurateModule_ProvideOverflowMenuProviderFactory implements Factory<OverflowMenuProvider> {
  private CurateModule module;
  private Provider<Context> contextProvider;

  public CurateModule_ProvideOverflowMenuProviderFactory(CurateModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static OverflowMenuProvider provideOverflowMenuProvider(CurateModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideOverflowMenuProvider(context));
  }

  @Override
  public OverflowMenuProvider get() {
    // contextProvider.get runs before the module call, and both run again on every request.
    return provideOverflowMenuProvider(module, contextProvider.get());
  }
}
