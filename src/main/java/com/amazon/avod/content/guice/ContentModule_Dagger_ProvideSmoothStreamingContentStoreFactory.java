/*
 * Supplies a SmoothStreamingContentStore by returning the composite store obtained from its
 * provider. It mirrors the ContentStore factory, which passes the same provider type through under
 * another interface.
 */
package com.amazon.avod.content.guice;

import com.amazon.avod.content.smoothstream.storage.CompositeSmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentModule_Dagger_ProvideSmoothStreamingContentStoreFactory
    implements Factory<SmoothStreamingContentStore> {
  private final ContentModule_Dagger module;

  private final Provider<CompositeSmoothStreamingContentStore> smoothStreamingContentStoreProvider;

  public ContentModule_Dagger_ProvideSmoothStreamingContentStoreFactory(
      ContentModule_Dagger module,
      Provider<CompositeSmoothStreamingContentStore> smoothStreamingContentStoreProvider) {
    this.module = module;
    this.smoothStreamingContentStoreProvider = smoothStreamingContentStoreProvider;
  }

  @Override
  public SmoothStreamingContentStore get() {
    // No object is created here. The result is whatever the provider returns, so this and the
    // ContentStore factory yield the same object whenever that provider returns a shared one.
    SmoothStreamingContentStore provided =
        module.provideSmoothStreamingContentStore(smoothStreamingContentStoreProvider.get());
    // A null result throws a NullPointerException.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only stores its arguments; the provider is not queried until get.
   */
  public static Factory<SmoothStreamingContentStore> create(
      ContentModule_Dagger module,
      Provider<CompositeSmoothStreamingContentStore> smoothStreamingContentStoreProvider) {
    return new ContentModule_Dagger_ProvideSmoothStreamingContentStoreFactory(
        module, smoothStreamingContentStoreProvider);
  }
}
