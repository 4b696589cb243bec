/*
 * Yields a StorageProvider from the ExploreModule, using a Context resolved from an injected
 * Provider on each request. Both get() and the static provideStorageProvider end in the same
 * non-null check.
 */
package com.amazon.mp3.explore.dagger;

import android.content.Context;

import com.amazon.music.skyfire.ui.providers.StorageProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvideStorageProviderFactory implements Factory<StorageProvider> {
  private final ExploreModule module;

  private final Provider<Context> contextProvider;

  public ExploreModule_ProvideStorageProviderFactory(ExploreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageProvider get() {
    // No instance is remembered between calls; each get() fetches the Context again and calls the
    // module again.
    return provideStorageProvider(module, contextProvider.get());
  }

  public static ExploreModule_ProvideStorageProviderFactory create(ExploreModule module,
      Provider<Context> contextProvider) {
    return new ExploreModule_ProvideStorageProviderFactory(module, contextProvider);
  }

  public static StorageProvider provideStorageProvider(ExploreModule instance, Context context) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideStorageProvider(context));
  }
}
