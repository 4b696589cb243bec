/*
 * Supplies a ContentStore by pulling the composite smooth-streaming store from its provider and
 * passing it to the module's provideContentStore, which returns it unchanged. The work happens in
 * get on each call. The constructor and create only keep the module and the provider. The static
 * proxy calls the module method directly and skips the null check.
 */
package com.amazon.avod.content.guice;

import com.amazon.avod.content.ContentStore;
import com.amazon.avod.content.smoothstream.storage.CompositeSmoothStreamingContentStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentModule_Dagger_ProvideContentStoreFactory implements Factory<ContentStore> {
  private final ContentModule_Dagger module;

  private final Provider<CompositeSmoothStreamingContentStore> smoothStreamingContentStoreProvider;

  public ContentModule_Dagger_ProvideContentStoreFactory(
      ContentModule_Dagger module,
      Provider<CompositeSmoothStreamingContentStore> smoothStreamingContentStoreProvider) {
    this.module = module;
    this.smoothStreamingContentStoreProvider = smoothStreamingContentStoreProvider;
  }

  @Override
  public ContentStore get() {
    // The provider is asked for a store on every get call, so any reuse of one store comes from
    // that provider, not from this factory.
    ContentStore provided =
        module.provideContentStore(smoothStreamingContentStoreProvider.get());
    // A null result from the module method is rejected here with a NullPointerException instead of
    // reaching the code that asked for the store.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ContentStore> create(
      ContentModule_Dagger module,
      Provider<CompositeSmoothStreamingContentStore> smoothStreamingContentStoreProvider) {
    return new ContentModule_Dagger_ProvideContentStoreFactory(
        module, smoothStreamingContentStoreProvider);
  }

  /** Proxies {@link ContentModule_Dagger#provideContentStore(CompositeSmoothStreamingContentStore)}. */
  public static ContentStore proxyProvideContentStore(
      ContentModule_Dagger instance, CompositeSmoothStreamingContentStore smoothStreamingContentStore) {
    // Calls the module directly with a store supplied by the caller. Unlike get, a null result is
    // passed back instead of rejected.
    return instance.provideContentStore(smoothStreamingContentStore);
  }
}
